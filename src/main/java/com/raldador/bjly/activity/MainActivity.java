/*
 * Runs the app's main screen once the game configs have been loaded. initViewBefore launches a
 * default game, chosen from a stored index and the static gameConfigs list, after checking its
 * version against the server data. The screen then builds four tabs (recommend, ranking, find,
 * mine), and tabs 1 to 3 fetch their content from the network only while their container is empty.
 * The static CSV readers parse lines into the row types held in gameConfigs and matrixConfigs, and
 * the name array built from matrixConfigs backs getGameId. Tab switches, pauses and the
 * recent-game tip send broadcasts that stop video playback and trigger exposure reports built from
 * the visible GLLayout_Baase children.
 */
package com.raldador.bjly.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldador.bjly.ModuleAddressBean;
import com.raldador.bjly.ModuleAddressBean211;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.NetUtil;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_Banner;
import com.raldador.bjly.view.GLLayout_Gongge4_Big;
import com.raldador.bjly.view.GLLayout_Gongge_6_Big;
import com.raldador.bjly.view.GLLayout_Gongge_8_Small;
import com.raldador.bjly.view.GLLayout_Horizontal_One_Big;
import com.raldador.bjly.view.GLLayout_Horizontal_Video;
import com.raldador.bjly.view.GLLayout_Mine;
import com.raldador.bjly.view.GLLayout_Ranking;
import com.raldador.bjly.view.GLLayout_SingleLine_4_Big;
import com.raldador.bjly.view.GLLayout_SingleLine_5_Small;
import com.raldador.bjly.view.GLLayout_Vertical_List_Fixed;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList;
import com.raldador.bjly.widget.ObservableScrollView;
import com.raldador.bjly.widget.RoundImageView;
import com.tencent.mmkv.MMKV;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to the tab bar and to the three buttons of the continue-last-game tip. The child counts
 * of the four content containers are the shared state that tells a tab whether it still has to
 * fetch data.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    private static String TAG = "MainActivity";
    /**
     * Time of the last back press that showed the exit toast. Its start value of 0 makes the first
     * press always show the toast.
     */
    private long firstTime = 0;
    FrameLayout lastPlayGameLayout;
    TextView tvLastPlayGameName;
    RoundImageView ivLastPlayGameIcon;

    ObservableScrollView scrollViewRecommend, scrollViewMine;
    LinearLayout lyContentRecommend, lyContentRanking, lyContentFind, lyContentMine;

    RadioGroup radioGroup;
    RadioButton radioButton1, radioButton2, radioButton3;

    /**
     * Filled from MyApplication in initView and in getCollectAndRecentPlayPlateList; nothing else
     * here updates it.
     */
    List<Game> gameListRecentPlay;
    List<Game> gameListCollect;

    int returntoMainUICount = 0;

    /**
     * Parallel to matrixConfigs: gamenames[i] is the gameName of matrixConfigs.get(i), so an index
     * from getGameId addresses both. It stays null until initializeGameNames runs.
     */
    public static String[] gamenames;
    /**
     * Static and shared by every instance. initViewBefore sends the user back to SplashActivity
     * while either list is empty.
     */
    public static List<ModuleAddressBean> gameConfigs = new ArrayList<>();
    public static List<ModuleAddressBean211> matrixConfigs = new ArrayList<>();

    /**
     * Rebuilds the array from scratch on each call, sized to the current matrixConfigs, so it must
     * run again whenever matrixConfigs changes.
     */
    private static void initializeGameNames() {

        gamenames = new String[matrixConfigs.size()];
        for (int i = 0; i < matrixConfigs.size(); i++) {
            Log.d(TAG, "initializeGameNames->gameName:" + matrixConfigs.get(i).gameName);
            gamenames[i] = matrixConfigs.get(i).gameName;
        }
    }

    /**
     * Matches by substring in either direction and keeps the last matching index. It returns 0
     * both when only index 0 matches and when nothing matches. Example: gamenames {"Go", "Gomoku"}
     * with videoName "Gomoku" matches index 0, because "Gomoku" contains "Go", then index 1, so 1
     * is returned. initializeGameNames must have run first.
     */
    public static int getGameId(String videoName) {
        int gameId = 0;
        for (int i = 0; i < gamenames.length; i++) {
            if (gamenames[i].contains(videoName) || videoName.contains(gamenames[i])) {
                gameId = i;
            }
        }
        return gameId;
    }


    @Override
    public int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViewBefore() {

        // Both config lists and the server plate-video data must be present. Otherwise control
        // goes back to SplashActivity and this activity finishes without starting a game.
        if (MainActivity.matrixConfigs.size() == 0 || MainActivity.gameConfigs.size() == 0 || Configs.plateVideo == null) {
            Log.e(TAG, "configs load error");
            startActivity(new Intent(MainActivity.this, SplashActivity.class));
            finish();
        } else {
            initializeGameNames();
            startDefaultGame();
        }
    }

    /**
     * Builds the default game and starts it.
     */
    private void startDefaultGame() {
        // The stored value is one-based with a default of 1, so playIndex below is a zero-based
        // position in gameConfigs: a stored 1 selects gameConfigs.get(0). The position must lie
        // inside gameConfigs, or get throws IndexOutOfBoundsException. The raw value is also left
        // in WebActivity.playIndex.
        WebActivity.playIndex = getSharedPreferences("firstplay", MODE_PRIVATE).getInt("playgameid", 1);
        int playIndex = WebActivity.playIndex - 1;
        ModuleAddressBean gameInfo = null;
        //是否支持传屏游戏，不支持只启动本地游戏；支持按照上一次游戏配置和id依次启动
        if (!Configs.isSupportTransmit) {
            // Only the first bundled game id is looked up, and it is matched against each config's
            // id field rather than its position.
            if (Configs.localAssetsGameIdList.length != 0) {
                for (int i = 0; i < gameConfigs.size(); i++) {
                    if (gameConfigs.get(i).id == Configs.localAssetsGameIdList[0]) {
                        gameInfo = gameConfigs.get(i);
                        break;
                    }
                }
            }
            // No bundled game listed, or none the config holds: the stored game, as with transmission.
            if (gameInfo == null) {
                gameInfo = gameConfigs.get(playIndex);
            }
        } else {
            gameInfo = gameConfigs.get(playIndex);
        }

        // Copies the config row field by field into a fresh DTO wrapped in a Game, the form
        // Util.startGame takes. The wrapper's gameId mirrors the DTO id.
        Game.GameDTO game = new Game.GameDTO();
        game.setId(gameInfo.id);
        game.setAppKey(gameInfo.appKey);
        game.setBannerIcon(gameInfo.bannerIcon);
        game.setDtCreate(gameInfo.dtCreate);
        game.setDtUpdate(gameInfo.dtUpdate);
        game.setGameDesc(gameInfo.gameDesc);
        game.setMaxPlaying(gameInfo.maxPlaying);
        game.setMinPlaying(gameInfo.minPlaying);
        game.setName(gameInfo.name);
        game.setPkg(gameInfo.pkg);
        game.setRoundIcon(gameInfo.roundIcon);
        game.setSimpleDesc(gameInfo.simpleDesc);
        game.setSquareIcon(gameInfo.squareIcon);
        game.setCategoryId(gameInfo.categoryId);
        game.setGameVersionId(gameInfo.gameVersionId);
        game.setSubCategoryId(gameInfo.subCategoryId);
        game.setCategoryName(gameInfo.categoryName);
        game.setSubCategoryName(gameInfo.subCategoryName);
        game.setDownloadZip(gameInfo.downloadZip);
        game.setLandScape(gameInfo.landScape);
        game.setMicroVideo(gameInfo.microVideo);
        game.setVideoImg(gameInfo.videoImg);
        Game myGame = new Game();
        myGame.setGame(game);
        myGame.setGameId(game.getId());

        // Set before the version loop, because that loop compares each server game with this id.
        Util.currentGameId = myGame.getGame().getId();

        // Appends a clone of every server game to Configs.serverGameData, after whatever the list
        // already holds.
        for (PlateVideo.Video video : Configs.plateVideo.getVideos()) {
            Game.GameDTO gameDTO = video.video.getGame().Clone();
            Log.d(TAG, String.format("---->server data->gameId:%d", gameDTO.getId()));
            Configs.serverGameData.add(gameDTO);
        }

        // Version check for the main game only. The first server game whose id equals the current
        // game id decides, then the loop stops. MMKV decodeInt gives 0 for a missing key, so 0
        // means no version is stored yet, and the config version is saved as the baseline.
        for (PlateVideo.Video video : Configs.plateVideo.getVideos()) {
            Game.GameDTO gameDTO = video.video.getGame();
            Log.d(TAG, String.format("---->version check->gameId:%d", gameDTO.getId()));
            if (Configs.isMainGame() && (gameDTO.getId() == Util.currentGameId)) {
                Log.d(TAG, String.format("---->version check->v1:%d v2:%d", myGame.getGame().getGameVersionId(), gameDTO.getGameVersionId()));
                int localVersionId = MMKV.defaultMMKV().decodeInt("local_main_game_version");
                Log.d(TAG, String.format("---->version check->localVersion:%d", localVersionId));
                if (localVersionId == 0) {
                    MMKV.defaultMMKV().encode("local_main_game_version", myGame.getGame().getGameVersionId());
                } else if (localVersionId > 0 && localVersionId <= gameDTO.getGameVersionId()) {
                    if (localVersionId < gameDTO.getGameVersionId()) {
                        MMKV.defaultMMKV().encode("is_upgrade_version", true);
                        if (!MMKV.defaultMMKV().containsKey("is_use_online_version")) {
                            MMKV.defaultMMKV().encode("is_use_online_version", true);
                        }
                        MMKV.defaultMMKV().encode("local_main_game_version", gameDTO.getGameVersionId());
                    }
                    myGame.getGame().setGameVersionId(gameDTO.getGameVersionId());
                } else {
                    // The stored version is newer than the server's, or negative: the upgrade flag
                    // is cleared and the game keeps its config version.
                    MMKV.defaultMMKV().encode("is_upgrade_version", false);
                }
                break;
            }
        }
        Util.startGame(this, -1, myGame);
    }


    @Override
    public void initView() {
        lastPlayGameLayout = findViewById(R.id.lastPlayGameLayout);
        tvLastPlayGameName = findViewById(R.id.tvLastPlayGameName);
        ivLastPlayGameIcon = findViewById(R.id.ivLastPlayGameIcon);

        scrollViewRecommend = findViewById(R.id.scrollViewRecommend);
        scrollViewMine = findViewById(R.id.scrollViewMine);

        lyContentRecommend = findViewById(R.id.lyContentRecommend);
        lyContentRanking = findViewById(R.id.lyContentRanking);
        lyContentFind = findViewById(R.id.lyContentFind);
        lyContentMine = findViewById(R.id.lyContentMine);

        radioGroup = findViewById(R.id.radioGroup);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        // Every tab change goes through onCheckedChanged to selectTab.
        radioGroup.setOnCheckedChangeListener(this);

        // Each time the scroll view fires this callback, the exposure of the recommend tab is
        // reported again.
        scrollViewRecommend.setScrollStop2SecListener(new ObservableScrollView.ScrollStop2SecListener() {
            @Override
            public void onScrollStop2Sec() {
                Util.d("exposureReport", "scrollViewRecommend-->onScrollStop2Sec");
                exposureCheckAndReport_Recommend();
            }
        });

        // The recent-play row is the recommend tab's first child; selectTab(1) requests the plates
        // below it. The tip offers the game played last, when there is one.
        addRecentPlayPlateView();
        selectTab(1);
        gameListRecentPlay = ((MyApplication) this.getApplicationContext()).getGameListRecentPlay();
        if (gameListRecentPlay.size() > 0) {
            showOrHideRecentPlayGameTip(true, gameListRecentPlay.get(0));
        }
        // A network lookup starts only when no usable city is stored; see needUpdateLocationInfo.
        startLocation();
    }

    /**
     * True between onResume and onPause. The network callbacks schedule exposure reports only
     * while it is true.
     */
    boolean isResume;
    /**
     * The game the tip offers. It is set only when the tip is shown, and the confirm button reads
     * it.
     */
    private Game lastPlayGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the TalkingData analytics profile to this device's id on every creation.
        TDGAProfile.setProfile(TalkingDataGA.getDeviceId());
    }

    /**
     * Parses one matrix config row per input line. A trailing comma is added so the pattern
     * "[^,]*," matches every field, including empty ones and the last. Each match then loses its
     * comma and is trimmed. Example: "a, b,,c" becomes "a, b,,c," and yields "a", "b", "" and "c",
     * leaving slots 4 to 18 null. Quotes get no special handling, so a comma inside quotes still
     * splits the field.
     */
    public static List<ModuleAddressBean211> readMatrixConfigByInputStream(InputStream inputStream) {
        List<ModuleAddressBean211> lines = new ArrayList<>();
        try {
            Scanner s = new Scanner(inputStream, "UTF-8");
            int i = 0;
            while (s.hasNextLine()) {
                String lines1 = s.nextLine();
                Log.e("source-->", lines1);
                lines1 = lines1 + ",";
                String find = null;
                Pattern pattern = Pattern.compile("[^,]*,");
                Matcher matcher = pattern.matcher(lines1);
                // Nineteen slots, one per column passed to the row. A line with more than 19
                // fields throws ArrayIndexOutOfBoundsException, which the catch below does not
                // handle.
                String[] linesStr = new String[19];
                int k = 0;
                //分割csv的对应列后用于页面展示
                while (matcher.find()) {
                    find = matcher.group().replace(",", "");
                    linesStr[k] = find.trim();
                    Log.e("split________csv", "find=" + find + ",i=" + k + ",lines=" + linesStr[k]);
                    k++;
                }
                // The first argument is the zero-based line number, counting every line read. The
                // last argument is always 0.
                lines.add(new ModuleAddressBean211(i, linesStr[0], linesStr[1], linesStr[2], linesStr[3], linesStr[4],
                        linesStr[5], linesStr[6], linesStr[7], linesStr[8], linesStr[9], linesStr[10], linesStr[11],
                        linesStr[12], linesStr[13], linesStr[14], linesStr[15], linesStr[16], linesStr[17], linesStr[18], 0));
                i++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Only the last segment of path is used, as the asset name: "cfg/matrix.csv" opens the asset
     * "matrix.csv". If the asset cannot be opened, an empty list is returned.
     */
    public static List<ModuleAddressBean211> readCSV211(String path, Activity activity) {
        List<ModuleAddressBean211> csv = new ArrayList<>();
        AssetManager assetManager = activity.getApplicationContext().getAssets();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            InputStream inputStream = assetManager.open(file.getName());
            csv = readMatrixConfigByInputStream(inputStream);
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        }
        return csv;
    }

    /**
     * Same parsing as readMatrixConfigByInputStream, but with 22 columns per line instead of 19. A
     * line with more than 22 fields throws ArrayIndexOutOfBoundsException.
     */
    public static List<ModuleAddressBean> readGameConfigByInputStream(InputStream inputStream) {
        List<ModuleAddressBean> lines = new ArrayList<>();
        try {
            Scanner s = new Scanner(inputStream, "UTF-8");
            int i = 0;
            while (s.hasNextLine()) {
                String lines1 = s.nextLine();
                Log.e("source-->", lines1);
                lines1 = lines1 + ",";
                String find = null;
                Pattern pattern = Pattern.compile("[^,]*,");
                Matcher matcher = pattern.matcher(lines1);
                String[] linesStr = new String[22];
                int k = 0;
                //分割csv的对应列后用于页面展示
                while (matcher.find()) {
                    find = matcher.group().replace(",", "");
                    linesStr[k] = find.trim();
                    Log.e("split________csv", "find=" + find + ",i=" + k + ",lines=" + linesStr[k]);
                    k++;
                }
                lines.add(new ModuleAddressBean(i, linesStr[0], linesStr[1], linesStr[2], linesStr[3], linesStr[4],
                        linesStr[5], linesStr[6], linesStr[7], linesStr[8], linesStr[9], linesStr[10],
                        linesStr[11], linesStr[12], linesStr[13], linesStr[14], linesStr[15], linesStr[16],
                        linesStr[17], linesStr[18], linesStr[19], linesStr[20], linesStr[21], 0));
                i++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Same asset lookup as readCSV211, reading game config rows through
     * readGameConfigByInputStream.
     */
    public static List<ModuleAddressBean> readCSV(String path, Activity activity) {
        List<ModuleAddressBean> csv = new ArrayList<>();
        AssetManager assetManager = activity.getApplicationContext().getAssets();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            InputStream inputStream = assetManager.open(file.getName());
            csv = readGameConfigByInputStream(inputStream);
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace();
        }
        return csv;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the exposure check, so network results that arrive from now on may schedule
        // their own delayed reports.
        isResume = true;
        refreshRecentPlayView();
        exposureCheckAndReport();
        MMKV.defaultMMKV().encode("lastPageMode", 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        // Stops horizontal video playback while the screen is not in front; vertical playback is
        // not stopped here.
        sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopHorizontalVideoPlay"));
    }

    @Override
    public void onBackPressed() {
        // Back first closes the recent-game tip, and only with the tip hidden does it count toward
        // exiting. Two presses within 2000 ms exit. A press at t shows the toast and records t; a
        // press at t + 1500 finishes; a press at t + 2500 would instead show the toast again.
        if (lastPlayGameLayout.getVisibility() == View.VISIBLE) {
            showOrHideRecentPlayGameTip(false, null);
        } else {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm, give-up and close each report their own operation code. These are the same
        // three codes the tip lists as exposed when it is shown.
        if (v.getId() == R.id.btContinueGameConfirm) {
            // Without a game set by showOrHideRecentPlayGameTip, confirm does nothing, not even
            // the report.
            if (lastPlayGame != null) {
                Util.startGame(this, -1, lastPlayGame);
                // The tip is hidden 2 s after starting the game it shows.
                // The other buttons hide it after 200 ms.
                lastPlayGameLayout.postDelayed(() -> {
                    showOrHideRecentPlayGameTip(false, null);
                }, 2000);

                GLLayout_Baase.operationReport(this, "expo", "100000001000000", null);
            }
        } else if (v.getId() == R.id.btContinueGameGiveUp) {
            lastPlayGameLayout.postDelayed(() -> {
                showOrHideRecentPlayGameTip(false, null);
            }, 200);

            GLLayout_Baase.operationReport(this, "expo", "100000002000000", null);
        } else if (v.getId() == R.id.btContinueGameClose) {
            lastPlayGameLayout.postDelayed(() -> {
                showOrHideRecentPlayGameTip(false, null);
            }, 200);
            GLLayout_Baase.operationReport(this, "expo", "100000003000000", null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioButton4 has no field in this class, but its id is still handled and maps to tab 4.
        if (checkedId == R.id.radioButton1) {
            Util.d(this, "Check--RadioButton1");
            selectTab(1);
        } else if (checkedId == R.id.radioButton2) {
            Util.d(this, "Check--RadioButton2");
            selectTab(2);
        } else if (checkedId == R.id.radioButton3) {
            Util.d(this, "Check--RadioButton3");
            selectTab(3);
        } else if (checkedId == R.id.radioButton4) {
            Util.d(this, "Check--RadioButton4");
            selectTab(4);
        }
    }

    /**
     * Shows one of four views and stops the playback that tab does not keep. Tab 1 stops only
     * vertical playback, tab 3 only horizontal, and tabs 2 and 4 stop both. Tabs 1 to 3 fetch only
     * while their container is empty. A request adds views only on a non-empty response, so a
     * failed or empty fetch leaves the container empty and the next selection retries. Values
     * outside 1 to 4 do nothing.
     */
    public void selectTab(int tab) {
        switch (tab) {
            case 1: //普通推荐
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopVerticalVideoPlay"));

                // A single child counts as empty here: the recent-play row added in initView.
                if (lyContentRecommend.getChildCount() <= 1) {
                    Util.d(this, "selectTab: lyContentRecommend childCount = 1, requestRecommendPlateList");
                    requestRecommendPlateList();
                }
                // Recommend and mine are switched through their scroll views, and ranking and find
                // through the containers. exposureCheckAndReport tests these same views.
                scrollViewRecommend.setVisibility(View.VISIBLE);
                lyContentRanking.setVisibility(View.INVISIBLE);
                lyContentFind.setVisibility(View.INVISIBLE);
                scrollViewMine.setVisibility(View.INVISIBLE);
                break;
            case 2: //排行榜
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopHorizontalVideoPlay"));
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopVerticalVideoPlay"));

                if (lyContentRanking.getChildCount() <= 0) {
                    Util.d(this, "selectTab: lyContentRanking childCount = 0, requestRankingPlateList");
                    requestRankingPlateList();
                }
                scrollViewRecommend.setVisibility(View.INVISIBLE);
                lyContentRanking.setVisibility(View.VISIBLE);
                lyContentFind.setVisibility(View.INVISIBLE);
                scrollViewMine.setVisibility(View.INVISIBLE);

                break;
            case 3: //发现
                Util.d(this, "selectTab: find");
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopHorizontalVideoPlay"));

                // Fetched on first selection. Once it has a child, reselecting it does not request
                // again.
                if (lyContentFind.getChildCount() <= 0) {
                    Util.reportEvent(this, "enter_first_page", "");
                    Util.d(this, "selectTab: lyContentFind childCount = 0, requestFindPlateList");
                    requestFindPlateList();
                }
                scrollViewRecommend.setVisibility(View.INVISIBLE);
                lyContentRanking.setVisibility(View.INVISIBLE);
                lyContentFind.setVisibility(View.VISIBLE);
                scrollViewMine.setVisibility(View.INVISIBLE);
                break;
            case 4: //我的&最近
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopHorizontalVideoPlay"));
                sendBroadcast(new Intent().setAction("com.raldador.yzly.action.StopVerticalVideoPlay"));

                scrollViewRecommend.setVisibility(View.INVISIBLE);
                lyContentRanking.setVisibility(View.INVISIBLE);
                lyContentFind.setVisibility(View.INVISIBLE);
                scrollViewMine.setVisibility(View.VISIBLE);

                // Mine is rebuilt from the application's lists on every selection, with no network
                // fetch.
                addMineViews(getCollectAndRecentPlayPlateList());
                break;
        }
    }

    /**
     * Looks the views up again on each call. Showing needs a non-null game. Hiding ignores game,
     * leaves lastPlayGame as it was, and reports exposure for the tab that is now uncovered.
     */
    public void showOrHideRecentPlayGameTip(boolean isShow, Game game) {
        FrameLayout lL = lastPlayGameLayout = findViewById(R.id.lastPlayGameLayout);
        if (isShow) {
            tvLastPlayGameName = findViewById(R.id.tvLastPlayGameName);
            ivLastPlayGameIcon = findViewById(R.id.ivLastPlayGameIcon);

            lastPlayGame = game;
            tvLastPlayGameName.setText(game.getGame().getName());
            Util.glideLoadImage(this, game.getGame().getRoundIcon(), ivLastPlayGameIcon);
            lastPlayGameLayout.setVisibility(View.VISIBLE);

            // Reports the three button codes as exposed each time the tip is shown.
            GLLayout_Baase.exposureReport(this, "exp", "100000001000000,100000002000000,100000003000000");
        } else {
            lL.setVisibility(View.GONE);

            exposureCheckAndReport();
        }
    }


    /**
     * Builds the two plates for the mine tab: collections first, then recent play with id 999999.
     * The collection plate's id is left unset, and both plates use plate style 1.
     */
    public List<Plate> getCollectAndRecentPlayPlateList() {
        List<Plate> rPlateList = new ArrayList<>();

        gameListCollect = ((MyApplication) this.getApplicationContext()).getGameListCollect();
        gameListRecentPlay = ((MyApplication) this.getApplicationContext()).getGameListRecentPlay();

        Plate collectPlate = new Plate();
        collectPlate.setName(getString(R.string.my_collect));
        collectPlate.setPlateStyle(1);
        collectPlate.setGames(gameListCollect);
        rPlateList.add(collectPlate);

        Plate recentPlate = new Plate();
        recentPlate.setId(999999L);
        recentPlate.setName(getString(R.string.recent_play));
        recentPlate.setPlateStyle(1);
        recentPlate.setGames(gameListRecentPlay);
        rPlateList.add(recentPlate);

        return rPlateList;
    }

    private void addRecentPlayPlateView() {
        GLLayout_SingleLine_4_Big recentPlayPlatView = new GLLayout_SingleLine_4_Big(this, Util.getRecentPlayPlat(this));
        // Inserted at index 0 so it stays above the plates added later. selectTab(1) treats a
        // container holding only this row as empty.
        lyContentRecommend.addView(recentPlayPlatView, 0);
    }

    private void refreshRecentPlayView() {
        sendBroadcast(new Intent().setAction("com.raldador.yzly.action.RefreshRecentPlayGameData"));
    }

    //首页的请求和展示
    public void requestRecommendPlateList() {
        // Plate type 1 here against 2 in requestRankingPlateList selects recommend or ranking data
        // from the same call.
        HttpMethods.getInstance(1).getRecommendAndRankingPlateList(1, Configs.subChannel,
                new ProgressSubscriber<List<Plate>>(this, new SubscriberOnNextListener<List<Plate>>() {
                    @Override
                    public void onNext(List<Plate> plate) {
                        // Plates are sorted by Util.sortPlatesGames2 before display. An empty
                        // result adds nothing, so the container keeps only the recent-play row and
                        // the next selection of tab 1 requests again.
                        List<Plate> sortedPlatesList = Util.sortPlatesGames2(plate);
                        if (sortedPlatesList.size() <= 0) { //无数据不add,return
                            Util.d(this, "getRecommendAndRankingPlateList_推荐 onNext: plate == null,return!");
                            return;
                        }

                        addRecommendPlateViews(sortedPlatesList);
                        // A report is scheduled 1000 ms later only if the screen is resumed, the
                        // tip is hidden and the recommend tab is still shown. The TimerTask runs
                        // on the Timer's own thread, not the main thread.
                        if (isResume && lastPlayGameLayout.getVisibility() == View.GONE) {
                            if (scrollViewRecommend.getVisibility() == View.VISIBLE) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        exposureCheckAndReport_Recommend();
                                    }
                                }, 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.d(this, "requestRecommendPlateList onError: " + e);
                    }
                }, true, true));
    }

    /**
     * Appends one view per plate in list order, chosen by plate style. Styles without a case, such
     * as 6 to 9, are skipped and get no view.
     */
    public void addRecommendPlateViews(List<Plate> plateList) {
        for (Plate plate : plateList) {
            switch (plate.getPlateStyle()) {
                case 0:
                    GLLayout_Gongge_6_Big recomend_gongge_6_big = new GLLayout_Gongge_6_Big(this, plate);
                    lyContentRecommend.addView(recomend_gongge_6_big);
                    break;
                case 1:
                    GLLayout_Vertical_List_Fixed vertical_list_fixed = new GLLayout_Vertical_List_Fixed(this, plate);
                    lyContentRecommend.addView(vertical_list_fixed);
                    break;
                case 2:
                    GLLayout_Banner banner = new GLLayout_Banner(this, plate);
                    lyContentRecommend.addView(banner);
                    break;
                case 3:
                    GLLayout_Horizontal_One_Big recomend_horizontal_one_big = new GLLayout_Horizontal_One_Big(this, plate);
                    lyContentRecommend.addView(recomend_horizontal_one_big);
                    break;
                case 4:
                    GLLayout_SingleLine_5_Small singleLine_5_small = new GLLayout_SingleLine_5_Small(this, plate);
                    lyContentRecommend.addView(singleLine_5_small);
                    break;
                case 5:
                    GLLayout_Gongge_8_Small recomend_gongge_8_small = new GLLayout_Gongge_8_Small(this, plate);
                    lyContentRecommend.addView(recomend_gongge_8_small);
                    break;
                case 10:
                    GLLayout_Horizontal_Video singleLine_1_middle = new GLLayout_Horizontal_Video(this, plate);
                    lyContentRecommend.addView(singleLine_1_middle);
                    break;
                case 18:
                    GLLayout_Gongge4_Big big4 = new GLLayout_Gongge4_Big(this, plate);
                    lyContentRecommend.addView(big4);
                    break;
            }
        }
    }

    /**
     * 排行榜的请求和展示
     */
    public void requestRankingPlateList() {
        HttpMethods.getInstance(1).getRecommendAndRankingPlateList(2, Configs.subChannel,
                new ProgressSubscriber<List<Plate>>(this, new SubscriberOnNextListener<List<Plate>>() {
                    @Override
                    public void onNext(List<Plate> plate) {
                        // Same flow as the recommend callback, but the whole sorted list goes into
                        // one ranking view and the delayed report covers the ranking tab.
                        List<Plate> sortedPlatesList = Util.sortPlatesGames2(plate);
                        if (sortedPlatesList.size() <= 0) { //无数据不add
                            Util.d(this, "getRecommendAndRankingPlateList_榜单 onNext: plate == null,return!");
                            return;
                        }

                        addRankingPlateViews(sortedPlatesList);
                        if (isResume && lastPlayGameLayout.getVisibility() == View.GONE) {
                            if (lyContentRanking.getVisibility() == View.VISIBLE) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        exposureCheckAndReport_Ranking();
                                    }
                                }, 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.d(this, "requestRankingPlateList onError: " + e);
                    }
                }, true, true));
    }

    public void addRankingPlateViews(List<Plate> plateList) {
        // All plates share a single ranking view, so after a successful fetch the container holds
        // exactly one child.
        GLLayout_Ranking ranking = new GLLayout_Ranking(this, plateList);
        lyContentRanking.addView(ranking);
    }


    /**
     * 发现的请求和展示
     */
    public void requestFindPlateList() {
        HttpMethods.getInstance(1).getFindPagePlateVideos(Configs.subChannel, 0, GLLayout_Vertical_VideoList.pageSize, Util.getRandomSeed(),
                new ProgressSubscriber<List<PlateVideo>>(this, new SubscriberOnNextListener<List<PlateVideo>>() {
                    @Override
                    public void onNext(List<PlateVideo> plateVideoList) {
                        if (plateVideoList.size() <= 0) { //无数据不add
                            Util.d(this, "requestFindPlateList_发现 onNext: plate == null,return!");
                            return;
                        }

                        // Only the first PlateVideo of the response is shown; any others are
                        // ignored.
                        PlateVideo plateVideo = plateVideoList.get(0);

                        addFindPlateViews(plateVideo);

                        if (isResume && lastPlayGameLayout.getVisibility() == View.GONE) {
                            if (lyContentFind.getVisibility() == View.VISIBLE) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        exposureCheckAndReport_Find();
                                    }
                                }, 1000);
                            }
                        }

                        // Sent only after a non-empty response, so the early return above skips
                        // it, while enter_first_page in selectTab was already sent.
                        Util.reportEvent(MainActivity.this, "first_page_load_complete", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.d(this, "requestFindPlateList onError: " + e);
                    }
                }, true, true));
    }

    public void addFindPlateViews(PlateVideo plateVideo) {
        GLLayout_Vertical_VideoList findListView = new GLLayout_Vertical_VideoList(this, plateVideo);
        lyContentFind.addView(findListView);
    }

    public void addMineViews(List<Plate> plate_list) {
        // Old views are removed first, so selecting tab 4 again replaces the view instead of
        // stacking copies.
        lyContentMine.removeAllViews();

        GLLayout_Mine mineListView = new GLLayout_Mine(this, plate_list);
        lyContentMine.addView(mineListView);
    }


    /**
     * Results 1 and 2 both start the network lookup; any other result leaves the stored city as it
     * is.
     */
    private void startLocation() {
        Util.d(this, "startLocation currentCity: " + MyApplication.getCurrentCity());
        int result = needUpdateLocationInfo();
        if (result == 1) {
            Util.d(this, "startLocation--needUpdateLocationInfo= 1,还从未有定位信息，启动网络定位");
            netWorkLocation();
        } else if (result == 2) {
            Util.d(this, "startLocation--needUpdateLocationInfo= 2,上次定位信息已失效，启动网络定位");
            netWorkLocation();
        } else {
            Util.d(this, "startLocation--needUpdateLocationInfo= 0,无需更新网络定位");
        }
    }

    public int needUpdateLocationInfo() {
        // 1 手机未有任何定位记录
        if ("".equals(MyApplication.getCurrentCity()) || "null".equals(MyApplication.getCurrentCity())) {
            return 1;
        }
        return 0;
    }

    //启动网络定位
    public void netWorkLocation() {
        // The lookup starts 500 ms later on a Timer thread, so initView returns without waiting
        // for it.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                NetUtil.getIPCityInfoFromNet(MainActivity.this);
            }
        }, 500);

    }

    /**
     * Reports the shown tab, unless the recent-game tip covers it.
     */
    public void exposureCheckAndReport() {
        // Nothing is reported while the tip is visible, and hiding the tip calls this method
        // again. Recommend, ranking and find are checked in that order; mine is never reported.
        if (lastPlayGameLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (scrollViewRecommend.getVisibility() == View.VISIBLE) {
            exposureCheckAndReport_Recommend();
        } else if (lyContentRanking.getVisibility() == View.VISIBLE) {
            exposureCheckAndReport_Ranking();
        } else if (lyContentFind.getVisibility() == View.VISIBLE) {
            exposureCheckAndReport_Find();
        }
    }

    /**
     * Recommend and ranking report their item ids under "exg"; find uses "exv".
     */
    public void exposureCheckAndReport_Recommend() {
        exposureCheckAndReport(lyContentRecommend, "exg");
    }

    public void exposureCheckAndReport_Ranking() {
        exposureCheckAndReport(lyContentRanking, "exg");
    }

    public void exposureCheckAndReport_Find() {
        // The find list's ids are video ids.
        exposureCheckAndReport(lyContentFind, "exv");
    }

    /**
     * As MoreInfoActivity does: the plate ids and the ids of the first entry of each plate view in
     * the container, each joined with a trailing comma.
     */
    private void exposureCheckAndReport(LinearLayout container, String ev) {
        StringBuilder exposurePlates = new StringBuilder();
        StringBuilder exposureIds = new StringBuilder();
        for (int j = 0; j < container.getChildCount(); j++) {
            View childAt = container.getChildAt(j);
            if (childAt instanceof GLLayout_Baase) {
                // Each child decides which of its plates count as exposed; a null or empty map
                // adds nothing.
                HashMap<Long, List<Integer>> plateIds = ((GLLayout_Baase) childAt).exposureJudgeExtractData();
                if (plateIds == null || plateIds.size() == 0) {
                    continue;
                }
                // The break keeps only one map entry per child. HashMap iteration order is
                // unspecified, so with several entries the plate reported is not fixed. Example:
                // children giving {11=[1,2]} and {12=[3]} produce "11,12," and "1,2,3,".
                for (Map.Entry<Long, List<Integer>> plateIdAndIds : plateIds.entrySet()) {
                    exposurePlates.append(plateIdAndIds.getKey()).append(",");
                    for (Integer id : plateIdAndIds.getValue()) {
                        exposureIds.append(id).append(",");
                    }
                    break;
                }
            }
        }
        // Both reports are sent even when nothing was collected, with empty strings.
        GLLayout_Baase.exposureReport(this, "exp", exposurePlates.toString());
        GLLayout_Baase.exposureReport(this, ev, exposureIds.toString());
    }
}
