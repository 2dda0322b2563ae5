package com.seldenix.ssp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.raldador.bjly.Host;
import com.seldenix.ssp.ad.api.SAAllianceAd;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.api.reward.SARewardVideoAdLoadListener;
import com.seldenix.ssp.ad.api.splash.SASplashAdLoadListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;
import com.seldenix.ssp.ad.impl.expressfeed.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * Third-party ads (S3-S8) through the public API on the stand-in server's data (stubs/server-data/ad/ads.json): per ad
 * type one position per platform the module routes it to (sdkid 10000 TopOn, 10001 Pangle, 10002 Kuaishou, 10003 GDT,
 * 10004 GroMore), answered by that SDK's stand-in. Each test checks the callbacks the caller gets, in order, with the
 * class of the ad it loaded; then a click on the ad's "×" (the user closing it) or on a bound view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the ad module on its own, as a library in a plain application
public class AdPlatformTest {
    private static final String LOADED = "load ";
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        SAAllianceAdSdk.init(RuntimeEnvironment.getApplication(), new SAAllianceAdInitParams.Builder().build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new NativeAdContainer(activity); // GDT binds unified feed ads to its own container type
        root.addView(container, new FrameLayout.LayoutParams(-1, -1));
        LoadMoreListView feedList = new LoadMoreListView(activity); // Kuaishou's express feed fills the host's list
        feedList.setId(R.id.feed_list);
        root.addView(feedList);
        activity.setContentView(root);
    }

    @Test
    public void splash() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSASplashAd(params(sposid), container, 3000, rec(SASplashAdLoadListener.class));
        // TopOn's impl forwards no show
        expect(load, "81010000", LOADED + "ToponSplashAdView", "onAdTimeOver");
        expect(load, "81010001", LOADED + "TTSplashAdView", "onAdShow", "onAdTimeOver");
        expect(load, "81010002", LOADED + "KuaishouSplashAdView", "onAdShow", "onAdTimeOver");
        expect(load, "81010003", LOADED + "GDTSplashAdView", "onAdShow", "onAdTimeOver");
        expect(load, "81010004", LOADED + "GroMoreSplashAdView", "onAdShow", "onAdTimeOver");
    }

    @Test
    public void banner() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSABannerAd(params(sposid), container, rec(SABannerAdLoadListener.class));
        // TopOn's and Kuaishou's (a TopOn banner) ads forward no show or close: the banner shows and closes in place
        expect(load, "84010000", LOADED + "ToponBannerAdView");
        close(0);
        expect(load, "84010001", LOADED + "TTBannerAdView", "onAdShow");
        close(1, "onAdClose");
        expect(load, "84010002", LOADED + "KuaishouBannerAdView");
        close(0);
        expect(load, "84010003", LOADED + "GDTBannerAdView", "onAdShow");
        close(1, "onAdClose");
        expect(load, "84010004", LOADED + "TTBannerAdView", "onAdShow"); // GroMore banners go through Pangle
        close(1, "onAdClose");
    }

    @Test
    public void interstitial() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSAInterstitialAd(params(sposid), rec(SAInterstitialAdLoadListener.class));
        // TopOn's impl answers the load before it asks the SDK and forwards no show; Kuaishou's forwards no dismiss
        expect(load, "85010000", LOADED + "ToponInterstitialAdView", "onAdDismiss");
        expect(load, "85010001", LOADED + "TTInterstitialAdView", "onAdShow", "onAdDismiss");
        expect(load, "85010002", LOADED + "KuaishouInterstitialAdView", "onAdShow");
        expect(load, "85010003", LOADED + "GDTInterstitialAdView", "onAdShow", "onAdDismiss");
        expect(load, "85010004", LOADED + "GroMoreInterstitialAdView", "onAdShow", "onAdDismiss");
    }

    @Test
    public void reward() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSARewardAd(params(sposid), rec(SARewardVideoAdLoadListener.class));
        String[][] views = {{"86010000", "ToponRewardVideoAdView"}, {"86010001", "TTRewardVideoAdView"},
                {"86010002", "KuaishouRewardVideoAdView"}, {"86010003", "GDTRewardVideoAdView"},
                {"86010004", "GroMoreRewardVideoAdView"}};
        for (String[] v : views) {
            expect(load, v[0], LOADED + v[1], "onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose");
        }
        // Kuaishou's reports to the console name Kuaishou's sdk id
        Host.idleUntil(() -> kuaishouReports().size() > 0);
        assertTrue(kuaishouReports().stream().allMatch(l -> l.contains("sdkarr=10002")));
    }

    @Test
    public void expressFeed() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSAExpressFeedAd(params(sposid), rec(SAExpressFeedAdLoadListener.class));
        // the caller puts the rendered view on screen (rec); Kuaishou's ad goes into the host's feed list instead
        expect(load, "83010000", LOADED + "ToponExpressFeedAdView", "onRenderSuccess", "onAdShow");
        close(0); // TopOn's close button only takes the ad off the screen
        expect(load, "83010001", LOADED + "TTExpressFeedAdView", "onRenderSuccess", "onAdShow");
        close(1, "onAdClose");
        expect(load, "83010002", LOADED + "KuaishouExpressFeedAdView", "onAdShow");
        expect(load, "83010003", LOADED + "GDTExpressFeedAdView", "onRenderSuccess", "onAdShow");
        close(1, "onAdClose");
        expect(load, "83010004", LOADED + "GroMoreExpressFeedAdView", "onRenderSuccess", "onAdShow");
        close(1, "onAdClose");
    }

    @Test
    public void unifiedFeed() {
        BiConsumer<SAAllianceAd, String> load = (ad, sposid) ->
                ad.loadSAUnifiedFeedAd(params(sposid), rec(SAUnifiedFeedAdLoadListener.class));
        for (String sdk : new String[]{"10000", "10001", "10002", "10003", "10004"}) {
            // all but GDT's go through Pangle's feed ads
            expect(load, "870" + sdk, LOADED + (sdk.equals("10003") ? "GDT" : "TT") + "UnifiedFeedAdView", "onAdShow");
            events.clear();
            container.getChildAt(0).performClick(); // the bound click view
            waitFor(Collections.singletonList("onAdClick"));
        }
    }

    /** A serial chain whose first entries (the higher prices) name no TopOn and no GDT position: both answer an error, Pangle the ad. */
    @Test
    public void serialChainFallsBackToTheNextPlatform() {
        expect((ad, sposid) -> ad.loadSARewardAd(params(sposid), rec(SARewardVideoAdLoadListener.class)), "86900001",
                LOADED + "TTRewardVideoAdView", "onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose");
    }

    /** A parallel request asks Pangle and GDT at once: both loads reach the caller, only the first one shows. */
    @Test
    public void parallelRequestShowsTheFirstLoaded() {
        expect((ad, sposid) -> ad.loadSARewardAd(params(sposid), rec(SARewardVideoAdLoadListener.class)), "86900002",
                LOADED + "TTRewardVideoAdView", LOADED + "GDTRewardVideoAdView",
                "onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose");
    }

    private static List<String> kuaishouReports() {
        return SAAllianceAdTest.adLog("/stat/ikanstat/exposure").stream().filter(l -> l.contains("tposid=56010002"))
                .collect(Collectors.toList());
    }

    /** Loads the position through the public API and waits (bounded) for the expected callbacks. */
    private void expect(BiConsumer<SAAllianceAd, String> load, String sposid, String... expected) {
        events.clear();
        container.removeAllViews();
        load.accept(SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity), sposid);
        waitFor(Arrays.asList(expected));
        if (expected.length == 0) { // nothing for the caller: wait for the ad on screen
            Host.idleUntil(() -> closeButton() != null);
        }
    }

    /** Clicks the shown ad's "×": the expected callbacks follow, and the ad stays on screen or not (left children). */
    private void close(int left, String... expected) {
        events.clear();
        closeButton().performClick();
        waitFor(Arrays.asList(expected));
        assertEquals(left, container.getChildCount());
    }

    private View closeButton() {
        ArrayList<View> found = new ArrayList<>();
        container.findViewsWithText(found, "×", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void waitFor(List<String> expected) {
        Host.idleUntil(() -> events.size() >= expected.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, new ArrayList<>(events));
    }

    private static SAAllianceAdParams params(String sposid) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setAdCount(1);
        params.setPosId(sposid);
        params.setImageAcceptedWidth(720);
        params.setImageAcceptedHeight(1280);
        return params;
    }

    /**
     * A listener of the given type that records each callback by name. On a load it records each ad's class and
     * listens to the ad (a unified feed ad is bound to the container with one click view); a rendered view is put on
     * screen.
     */
    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            Object arg = args == null ? null : args[0];
            if (m.getName().endsWith("AdLoad")) {
                for (Object ad : arg instanceof List ? (List<?>) arg : Collections.singletonList(arg)) {
                    events.add(LOADED + ad.getClass().getSimpleName());
                    listen(ad);
                }
            } else {
                events.add(m.getName() + (m.getName().equals("onError") ? " " + arg + " " + args[1] : ""));
                if (arg instanceof View) {
                    container.addView((View) arg);
                }
            }
            return null;
        });
    }

    private void listen(Object ad) throws Exception {
        for (Method m : ad.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getName().endsWith("InteractionListener")) {
                m.invoke(ad, rec(m.getParameterTypes()[0]));
            } else if (m.getName().equals("bindAdToView")) {
                View click = new View(activity);
                container.addView(click);
                m.invoke(ad, container, Collections.singletonList(click), rec(SAUnifiedFeedAdInteractionListener.class));
            }
        }
    }
}
