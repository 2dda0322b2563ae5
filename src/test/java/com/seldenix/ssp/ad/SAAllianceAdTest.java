/*
 * Exercises the ad module's own ads end to end through the public SAAllianceAdSdk API: strategy
 * download, each ad type's load and interaction callbacks, landing actions, monitor reports and
 * the image disk cache. setUp() initialises the SDK in debug mode, gives a plain Activity one
 * FrameLayout container and creates a fresh SAAllianceAd for each test. Listeners append short
 * callback names to events, and each test compares that list with the exact order it expects.
 * Server-side effects are checked through adLog(), which filters the request log file by path, so
 * a test counts lines before and after an action. SAAllianceAdImpl's static position ids and
 * strategy lists persist between tests, so a test that relies on them sets them itself.
 */
package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldador.bjly.Host;
import com.seldenix.ssp.ad.activity.NMRewardVideoActivity;
import com.seldenix.ssp.ad.activity.SAAllianceWebViewActivity;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.banner.SABannerAdInteractionListener;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.banner.SABannerAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAd;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdInteractionListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAd;
import com.seldenix.ssp.ad.api.splash.SASplashAdInteractionListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAd;
import com.seldenix.ssp.ad.api.stream.SAStreamAdInteractionListener;
import com.seldenix.ssp.ad.api.stream.SAStreamAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAd;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.constant.SAAllianceAdMode;
import com.seldenix.ssp.ad.manager.SAAllianceAdImpl;
import com.seldenix.ssp.ad.view.DownloadTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The ad module's own ("NM") ads through its public API, on the stand-in server's data (stubs/server-data/ad):
 * each ad type's load and show/click/close callbacks, the strategy download, the landing actions, the monitor
 * reports and the image disk cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAllianceAdTest {
    /**
     * Base that expected landing-page and image URLs are built on in the assertions below.
     */
    private static final String MATERIAL = "http://ad-server.example/material/";
    /**
     * Clip URL whose media info setUp() registers with the shadow player.
     */
    private static final String VIDEO = "http://cdn.media.example/product-admin/video/preview.mp4";

    /**
     * Every listener appends to this list in call order. Tests compare it as a whole, so an extra
     * or missing callback fails just as a wrong order does.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    /**
     * Created anew in setUp(), so no ad instance carries state from one test into the next.
     */
    private SAAllianceAd ad;

    @Before
    public void setUp() {
        // Debug mode is switched on for every test in this class.
        SAAllianceAdSdk.init(RuntimeEnvironment.getApplication(), new SAAllianceAdInitParams.Builder().setDebug(true).build());
        // A started activity is needed because ads add views to its content and start landing and
        // player activities from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ad = SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity);
        // Registers a 2000 ms duration for the reward and stream video; without an entry for this
        // source the shadow player has no media info and cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void strategiesLandInTheListOfTheirPlacement() {
        // Each placement's position id is set so that the downloaded strategies can be sorted into
        // that placement's list.
        SAAllianceAdImpl.SSP_POSID_SPLASH = "10000001";
        SAAllianceAdImpl.SSP_POSID_REWARD = "60000016";
        SAAllianceAdImpl.SSP_POSID_BANNER = "40000012";
        SAAllianceAdImpl.SSP_POSID_FEED = "30000009";
        SAAllianceAdImpl.SSP_POSID_INTERSTITIAL = "50000007";
        // Clearing the reward list makes the wait below see this download's result, not a list
        // left by an earlier test.
        SAAllianceAdImpl.adStrategyDataList_reward = null;
        // Only the strategy is requested: no container and a zero timeout, with the splash
        // listener to show that no ad callback follows.
        ad.loadAllianceAdStartegy(params("10000001"), null, 0, splashListener());
        // The reward list is awaited as the sign that the download has been handled.
        Host.idleUntil(() -> SAAllianceAdImpl.adStrategyDataList_reward != null);
        assertEquals("7301", SAAllianceAdImpl.adStrategyDataList_splash.get(0).getoriginId());
        // Three strategies are expected for the reward placement, compared by count rather than by
        // origin id.
        assertEquals(3, SAAllianceAdImpl.adStrategyDataList_reward.size());
        assertEquals("7401", SAAllianceAdImpl.adStrategyDataList_banner.get(0).getoriginId());
        assertEquals("7501", SAAllianceAdImpl.adStrategyDataList_feed.get(0).getoriginId());
        assertEquals("7201", SAAllianceAdImpl.adStrategyDataList_interstitial.get(0).getoriginId());
        assertEquals("7901", SAAllianceAdImpl.adStrategyDataList.get(0).getoriginId()); // no placement of its own
        // No callback reached the listener, so a strategy download alone neither loads nor shows
        // an ad.
        assertTrue(events.isEmpty());
    }

    /** S3 splash, its exposure report with its shown size, and an H5 click: the landing page opens the material's page. */
    @Test
    public void splashShowsInTheContainerAndOpensItsLandingPage() {
        // 5000 ms is the splash timeout passed to the load.
        ad.loadSASplashAd(params("10000001"), container, 5000, splashListener());
        Host.idleUntil(() -> events.contains("show"));
        // The splash puts its view in as the container's first child.
        View splash = container.getChildAt(0);
        assertExposureSize("10000001", splash);
        // The click comes before the skip, so the recorded order must read click then skip.
        splash.performClick();
        splash.findViewById(R.id.tv_nm_splash_skip).performClick();
        assertEquals(Arrays.asList("load", "show", "click", "skip"), events);

        // The H5 click is expected to start SAAllianceWebViewActivity from the host activity.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(SAAllianceWebViewActivity.class.getName(), landing.getComponent().getClassName());
        // The landing intent is run as a real activity so the URL its WebView loaded can be read.
        SAAllianceWebViewActivity page = Robolectric.buildActivity(SAAllianceWebViewActivity.class, landing).setup().get();
        WebView webView = page.findViewById(R.id.wv_nm_land_page);
        assertEquals(MATERIAL + "landing.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** A preloaded splash shows later from the cache: only the preload fetches its image. */
    @Test
    public void preloadedSplashShowsWithoutFetchingItsImageAgain() {
        // The image requests made so far are counted, so that the last assert counts only this
        // test's fetches.
        int fetched = adLog("/material/nm-splash.png").size();
        // The preload gets no container, so it can only fetch and cache the ad.
        ad.preloadSASplashAd(params("10000001"), null, 3000, splashListener());
        Host.idleUntil(() -> events.contains("load"));
        // Nothing is drawn by the preload, as the container is still empty.
        assertEquals(0, container.getChildCount());
        ad.loadSASplashAd(params("10000001"), container, 5000, splashListener());
        Host.idleUntil(() -> events.contains("show"));
        // The preload and the real load each report a load, but only the real load shows.
        assertEquals(Arrays.asList("load", "load", "show"), events);
        // One more fetch in total: the preload downloaded the image and the later show read it
        // from the cache.
        assertEquals(fetched + 1, adLog("/material/nm-splash.png").size());
    }

    /** S4 banner, S12 download (asked first), S10 exposure and click monitors with their macros filled in. */
    @Test
    public void bannerAsksBeforeDownloadingAndReportsExposureAndClick() {
        // The interaction listener is set inside onBannerAdLoad, before the banner shows, so
        // onAdShow is not missed.
        ad.loadSABannerAd(params("40000012"), container, new SABannerAdLoadListener() {
            @Override
            public void onBannerAdLoad(List<SABannerAd> ads) {
                events.add("load");
                ads.get(0).setBannerAdInteractionListener(new SABannerAdInteractionListener() {
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdClose() { events.add("close"); }
                    @Override public void onAdError(int code, String message) { events.add("error " + code); }
                });
            }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        });
        Host.idleUntil(() -> events.contains("show"));
        View banner = container.getChildAt(0);
        // A click on a download ad opens a tip dialog first rather than starting the download.
        banner.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DownloadTipDialog && tip.isShowing());
        // Nothing has been started yet; the download waits for the user's answer in the dialog.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        tip.findViewById(R.id.btn_nm_download_positive).performClick();
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the Android package-archive MIME type, i.e. an install of the
        // downloaded package.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        banner.findViewById(R.id.iv_nm_banner_close).performClick();
        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        // The close button removes the banner from the container as well as calling onAdClose.
        assertEquals(0, container.getChildCount());

        // The click report is sent after the exposure report and is the later of the two, so it is
        // awaited alone.
        Host.idleUntil(() -> adLog("/monitor/ca").stream().anyMatch(l -> l.contains("sposid=40000012")));
        for (String kind : new String[]{"/monitor/pa", "/monitor/ca"}) {
            String line = adLog(kind).stream().filter(l -> l.contains("sposid=40000012")).findFirst().get();
            // The "__LEMON__" placeholder must have been replaced before the monitor URL was
            // requested.
            assertFalse(line, line.contains("__LEMON__"));
            // The ts parameter must hold 13 digits, the length of a millisecond epoch time.
            assertTrue(line, line.matches(".*[?&]?ts=\\d{13}.*"));
        }
    }

    /** S5 express feed, its exposure report with its shown size, and a deeplink click that an installed app handles. */
    @Test
    public void expressFeedRendersAndOpensItsDeeplink() {
        // A component with a VIEW filter for the "sspdemo" scheme is registered so the ad's
        // deeplink resolves to an installed app.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.DetailActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("sspdemo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);
        // A one-element array lets the anonymous listener hand the rendered view back to the test.
        View[] rendered = new View[1];
        ad.loadSAExpressFeedAd(params("30000009"), new SAExpressFeedAdLoadListener() {
            @Override
            public void onExpressFeedAdLoad(List<SAExpressFeedAd> ads) {
                events.add("load");
                ads.get(0).setExpressFeedAdInteractionListener(new SAExpressFeedAdInteractionListener() {
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdClose() { events.add("close"); }
                    // The listener adds the rendered view to the container itself; the exposure
                    // check below needs the view on screen.
                    @Override public void onRenderSuccess(View view) {
                        events.add("render");
                        rendered[0] = view;
                        container.addView(view);
                    }
                    @Override public void onRenderFail(int code, String message) { events.add("error " + code); }
                });
            }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        });
        Host.idleUntil(() -> events.contains("show"));
        // The exposure report must carry the rendered view's on-screen width and height.
        assertExposureSize("30000009", rendered[0]);
        rendered[0].performClick();
        // The close icon inside the rendered view ends the sequence with close.
        rendered[0].findViewById(R.id.iv_nm_feed_close).performClick();
        assertEquals(Arrays.asList("load", "render", "show", "click", "close"), events);
        // the app is started through the system (startActivityIfNeeded), so the H5 page stays closed and the
        // deeplink monitor reports the opening
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The deeplink monitor is expected to log a line for this position once the app has been
        // opened.
        Host.idleUntil(() -> adLog("/monitor/ledp").stream().anyMatch(l -> l.contains("sposid=30000009")));
    }

    @Test
    public void unifiedFeedBindsToTheCallersViews() {
        // The caller's own layout and button, which the unified feed ad binds to instead of making
        // a view of its own.
        FrameLayout adLayout = new FrameLayout(activity);
        Button action = new Button(activity);
        adLayout.addView(action);
        SAUnifiedFeedAd[] loaded = new SAUnifiedFeedAd[1];
        ad.loadSAUnifiedFeedAd(params("30000010"), new SAUnifiedFeedAdLoadListener() {
            @Override
            public void onUnifiedFeedAdLoad(List<SAUnifiedFeedAd> ads) {
                events.add("load");
                loaded[0] = ads.get(0);
                // Binding inside the load callback registers the button as the click view and sets
                // the interaction listener at once.
                loaded[0].bindAdToView(adLayout, Arrays.asList(action), new SAUnifiedFeedAdInteractionListener() {
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdError(int code, String message) { events.add("error " + code); }
                });
            }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        });
        Host.idleUntil(() -> events.contains("load"));
        assertEquals("小游戏推荐", loaded[0].getTitle());
        // A one-image list: the material base plus the feed image name.
        assertEquals(Arrays.asList(MATERIAL + "nm-feed.png"), loaded[0].getImageList());
        assertEquals(SAAllianceAdMode.SA_ALLIANCE_BIG_IMAGE_AD_MODE, loaded[0].getFeedAdMode());
        // Show is awaited only after the bound layout has been attached to the container.
        container.addView(adLayout);
        Host.idleUntil(() -> events.contains("show"));
        // A click on the bound button alone must count as an ad click and open the landing
        // activity.
        action.performClick();
        assertEquals(Arrays.asList("load", "show", "click"), events);
        assertEquals(SAAllianceWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** S7 interstitial, twice: S13 the second one reads its image from the disk cache. */
    @Test
    public void interstitialShowsItselfAndItsImageIsFetchedOnce() {
        int fetched = adLog("/material/nm-interstitial.png").size(); // the server empties its log for each test class
        // The same position loads and shows twice in a row.
        for (int round = 1; round <= 2; round++) {
            ad.loadSAInterstitialAd(params("50000007"), new SAInterstitialAdLoadListener() {
                @Override
                public void onInterstitialAdLoad(SAInterstitialAd interstitial) {
                    events.add("load");
                    interstitial.setInterstitialAdInteractionListener(new SAInterstitialAdInteractionListener() {
                        @Override public void onAdShow() { events.add("show"); }
                        @Override public void onAdClick() { events.add("click"); }
                        @Override public void onAdDismiss() { events.add("dismiss"); }
                        @Override public void onAdError(int code, String message) { events.add("error " + code); }
                    });
                }

                @Override
                public void onError(int code, String message) { events.add("error " + code); }
            });
            // A copy of round for the lambda: round 1 waits for one show, round 2 for a second.
            int shows = round;
            Host.idleUntil(() -> events.stream().filter("show"::equals).count() == shows);
            // The interstitial shows itself in a dialog; the latest one belongs to this round.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((View) dialog.findViewById(R.id.iv_nm_interstitial_content).getParent()).performClick();
            // The close icon dismisses the dialog, and the next line checks that it is no longer
            // showing.
            dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("load", "show", "click", "dismiss", "load", "show", "click", "dismiss"), events);
        // One fetch across both rounds: the second image is read from the disk cache.
        assertEquals(fetched + 1, adLog("/material/nm-interstitial.png").size());
    }

    /** S8: a click opens the landing page over the video; back from it, the video plays to its end and earns the reward. */
    @Test
    public void rewardVideoPlaysInItsActivityAndVerifiesTheReward() {
        ad.loadSARewardAd(params("60000016"), rewardListener());
        // The reward load starts the player activity from the host, so the test waits for that
        // intent.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The intent is replayed into a real NMRewardVideoActivity so its video plays under the
        // test's control.
        ActivityController<NMRewardVideoActivity> player = Robolectric.buildActivity(NMRewardVideoActivity.class, play).setup();
        Host.idleUntil(() -> events.contains("show"));
        // The detail button is the click that opens the landing page.
        player.get().findViewById(R.id.btn_nm_reward_detail).performClick();
        assertEquals(SAAllianceWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        player.pause().resume(); // the landing page over it, and back
        // With the 2000 ms duration set in setUp, playback reaches its end and the activity closes
        // itself.
        Host.idleUntil(() -> events.contains("close"));
        assertTrue(player.get().isFinishing());
        // completion reaches the caller as onAdClose (a close before the end as onVideoError), as AdUtil expects
        assertEquals(Arrays.asList("load", "show", "click", "verify", "close"), events);
    }

    /**
     * S11: with no ad of its own the position plays the local strategy's sources; a source that reached its daily
     * count leaves it, and the next one (never played, so its interval does not hold it back) leads.
     */
    @Test
    public void playLimitStopsASourceAfterItsCount() {
        // This position has no ad of its own, so loads fall back to the sources of the downloaded
        // strategy.
        SAAllianceAdImpl.SSP_POSID_REWARD = "60000098";
        SAAllianceAdImpl.adStrategyDataList_reward = null;
        ad.loadAllianceAdStartegy(params("60000098"), null, 0, splashListener());
        Host.idleUntil(() -> SAAllianceAdImpl.adStrategyDataList_reward != null);
        // The expected leading source per round: 7901 first, then 7902 once 7901 has reached its
        // count.
        for (String source : new String[]{"7901", "7902"}) {
            events.clear();
            ad.loadSARewardAd(params("60000098"), rewardListener());
            Host.idleUntil(() -> events.contains("close"));
            // adStrategy_aposid names the source that served the round just played.
            assertEquals(source, SAAllianceAdImpl.adStrategy_aposid);
        }
    }

    /** The stream's countdown: 5 to 0, a second apart, from when the video is ready; then a click and a skip. */
    @Test
    public void streamPlaysInTheCallersPageAndSkips() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a device has been up for more than a second
        // A one-element holder for the stream view the load callback creates.
        View[] stream = new View[1];
        ad.loadSAStreamAd(params("20000003"), new SAStreamAdLoadListener() {
            @Override
            public void onStreamAdLoad(SAStreamAd streamAd) {
                events.add("load");
                streamAd.setStreamAdInteractionListener(new SAStreamAdInteractionListener() {
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdSkip() { events.add("skip"); }
                    @Override public void onAdError(int code, String message) { events.add("error " + code); }
                });
                // The caller puts the stream view into its own page, as the test does here.
                stream[0] = streamAd.getStreamView();
                container.addView(stream[0]);
            }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        });
        Host.idleUntil(() -> events.contains("show"));
        TextView count = stream[0].findViewById(R.id.tv_nm_stream_count_down);
        // Runs tasks already due, so the countdown text is read from its first displayed value.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder seconds = new StringBuilder().append(count.getText().charAt(0));
        // Five one-second steps after the first reading give six digits in all, expected as 5 down
        // to 0.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds.append(count.getText().charAt(0));
        }
        assertEquals("543210", seconds.toString());
        stream[0].performClick();
        // A click on the countdown text skips the ad, after the click on the view itself.
        stream[0].findViewById(R.id.tv_nm_stream_count_down).performClick();
        assertEquals(Arrays.asList("load", "show", "click", "skip"), events);
    }

    /** Empty data, an ad without material, and SSP error codes (unknown position, blank position) reach onError. */
    @Test
    public void loadErrorsReachTheListener() {
        // Keyed by position, so each of the four loads records exactly one result.
        Map<String, Integer> codes = new HashMap<>();
        // Four failing positions: empty data, an ad without material, an unknown position and a
        // blank one.
        for (String posId : new String[]{"90000001", "90000002", "99999999", ""}) {
            ad.loadSARewardAd(params(posId), new SARewardVideoAdLoadListener() {
                @Override
                public void onRewardVideoAdLoad(SARewardVideoAd reward) { codes.put(posId, -1); }

                @Override
                public void onError(int code, String message) { codes.put(posId, code); }
            });
        }
        // Waits until all four listeners have answered, in whatever order they arrive.
        Host.idleUntil(() -> codes.size() == 4);
        assertEquals(100002, (int) codes.get("90000001"));
        assertEquals(100003, (int) codes.get("90000002"));
        assertEquals(100009, (int) codes.get("99999999"));
        assertEquals(100008, (int) codes.get(""));
    }

    /**
     * A reward listener that records every callback, set on the ad as soon as it loads.
     */
    private SARewardVideoAdLoadListener rewardListener() {
        return new SARewardVideoAdLoadListener() {
            @Override
            public void onRewardVideoAdLoad(SARewardVideoAd reward) {
                events.add("load");
                reward.setRewardVideoAdInteractionListener(new SARewardVideoAdInteractionListener() {
                    @Override public void onRewardVerify() { events.add("verify"); }
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onVideoError() { events.add("video error"); }
                    @Override public void onVideoComplete() { events.add("complete"); }
                    @Override public void onAdClose() { events.add("close"); }
                    @Override public void onAdClick() { events.add("click"); }
                });
            }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        };
    }

    /**
     * A splash listener that records load, the interaction callbacks, time out and errors.
     */
    private SASplashAdLoadListener splashListener() {
        return new SASplashAdLoadListener() {
            @Override
            public void onSplashAdLoad(SASplashAd splash) {
                events.add("load");
                splash.setSplashAdInteractionListener(new SASplashAdInteractionListener() {
                    @Override public void onAdClick() { events.add("click"); }
                    @Override public void onAdShow() { events.add("show"); }
                    @Override public void onAdSkip() { events.add("skip"); }
                    @Override public void onAdTimeOver() { events.add("time over"); }
                });
            }

            @Override
            public void onTimeOut() { events.add("time out"); }

            @Override
            public void onError(int code, String message) { events.add("error " + code); }
        };
    }

    /**
     * Only the position and a count of one are set; other fields keep their defaults.
     */
    private static SAAllianceAdParams params(String posId) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setPosId(posId);
        params.setAdCount(1);
        return params;
    }

    /** The position's exposure monitor URL carries the size the ad view has on screen. */
    private static void assertExposureSize(String posId, View view) {
        // Waits for this position's exposure line, since the report is sent in the background.
        Host.idleUntil(() -> adLog("/monitor/pa").stream().anyMatch(l -> l.contains("sposid=" + posId)));
        String line = adLog("/monitor/pa").stream().filter(l -> l.contains("sposid=" + posId)).findFirst().get();
        // The width and height must appear as "&w=W&h=H&" in the URL, and the width must be
        // positive so a view that never laid out cannot pass.
        assertTrue(line, view.getWidth() > 0 && line.contains("&w=" + view.getWidth() + "&h=" + view.getHeight() + "&"));
    }

    /** The stand-in server's ad log lines for one path (console, monitor and material calls). */
    static List<String> adLog(String path) {
        // The whole log is read on each call and filtered on the JSON fragment "path":"<path>", so
        // callers compare counts before and after an action.
        try {
            return Files.readAllLines(new File("target/stub-server/ad-log.jsonl").toPath()).stream()
                    .filter(l -> l.contains("\"path\":\"" + path + "\"")).collect(Collectors.toList());
        } catch (java.nio.file.NoSuchFileException e) {
            return new ArrayList<>(); // nothing logged yet in this run
        } catch (java.io.IOException e) {
            // Any other read failure fails the test instead of passing as an empty log.
            throw new AssertionError(e);
        }
    }
}
