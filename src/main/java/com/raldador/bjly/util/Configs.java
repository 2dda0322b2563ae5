package com.raldador.bjly.util;

import com.raldador.bjly.BuildConfig;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings. MyApplication fills the channel fields and switches from the build's
 * channel; SplashActivity fills the data loaded from the CDN.
 */
public class Configs {
    /*
     * Servers. Their hosts are names on the reserved ".example" domain, like every host in the
     * code; a run maps them to the stand-in server with a hosts file (README).
     *   CDN_Root_Url      CDN: platform/channel/<channelTag>/..., platform/configx.json, policy pages
     *   API_Root_Url      product API (ApiInterface), HttpMethods.getInstance(1)
     *   LOG_Root_Url      log server (POST /), HttpMethods.getInstance(2)
     *   DOWNLOAD_Root_Url game zips (full URLs), HttpMethods.getInstance(3)
     *   IP_Location_Url   IP to city lookup of NetUtil.getIPCityInfoFromNet
     * No trailing "/".
     */
    public static String CDN_Root_Url = "http://cdn.program.appmaker.example";
    public static String API_Root_Url = "http://api.appmaker.example";
    public static String LOG_Root_Url = "http://log.appmaker.example";
    public static String DOWNLOAD_Root_Url = "http://cdn.sample-host.example";
    public static String IP_Location_Url = "http://api.appmaker.example/ip/city";

    // Analytics and ad keys of the product (Umeng app key, TalkingData app id, Pangle app id).
    public static String UMKey = "bjly_umeng_app_key";
    public static String TDKey = "bjly_talkingdata_app_id";
    public static String TADAppId = "bjly_pangle_app_id";
    // Pangle full-screen video code id of the csj ad path (the reward id is AdUtil.build_rewardVideoId).
    public static String TTFullScreenVideoId = "bjly_pangle_full_screen_id";

    // 渠道：set by MyApplication.initializeChannelConfig
    public static String mainChannel = "";
    public static String subChannel = "";
    // The first three "_" parts of the channel, e.g. "211_14_66"; names the CDN channel folder.
    public static String channelTag = "";
    // Tag of this build in configx.json's "examineTag" list (store review); "yyb" builds also show the policy links.
    public static String examineTag = "yyb" + BuildConfig.FLAVOR;

    // Per-channel switches (MyApplication.initializeChannelConfig)
    public static String currentMoreGamePageType = "B";// "A".."E": exit/distribution page type
    public static String currentMoreGameType = "d";// "a".."d": more-games box type
    // [0] closeGame2, [1] closeGame, [2] closeGame3, [3] back: "1" opens the exit page
    public static String[] openMoreGameTypeConfig = new String[]{"1", "2", "1", "1"};
    public static Integer[] hideInGameViewGameIdList = new Integer[]{};
    public static Integer[] hideButtonCloseGameIdList = new Integer[]{};
    public static Integer[] localAssetsGameIdList = new Integer[]{};
    public static boolean isShowResultUI = false;
    public static boolean isSupportTransmit = true;

    // Bundled games: assets/<id>/index.html (the stand-in server's data uses the same ids)
    public static int mainGameId = 301;
    public static int catHouseId = 300;

    // Full-screen ads shown before the reward video takes over (AdUtil, MMKV remain_ad_count)
    public static int allScreenAdCount = 3;

    // From parameter_config.json (SplashActivity): game pools, and video/image path pairs per matrix row
    public static int[] gamePoolA = new int[]{};
    public static int[] gamePoolB = new int[]{};
    public static int[] gamePoolC = new int[]{};
    public static String[] disk2videourl = new String[]{};

    // First page of the discover list, and the games it holds (MainActivity)
    public static PlateVideo plateVideo;
    public static List<Game.GameDTO> serverGameData = new ArrayList<>();

    public enum SkinStyle {
        Pink,
        Candy,
        Purple,
        Blue
    }

    public static int currentSkinType = SkinStyle.Pink.ordinal();

    /**
     * The resource name for the current skin: Pink uses the name as is, the others add their
     * name, e.g. "moregame_close" gives "moregame_close_candy".
     */
    public static String formatResourceName(String name) {
        if (currentSkinType == SkinStyle.Pink.ordinal()) {
            return name;
        }
        return name + "_" + SkinStyle.values()[currentSkinType].name().toLowerCase();
    }

    public static boolean isMainGame() {
        return Util.currentGameId == mainGameId;
    }

    /**
     * The server's game with this id as a new Game, or null when the server list lacks it.
     */
    public static Game getMatrixGame(int gameId) {
        for (Game.GameDTO gameDTO : serverGameData) {
            if (gameDTO.getId() == gameId) {
                Game game = new Game();
                game.setGameId(gameId);
                game.setGame(gameDTO.Clone());
                return game;
            }
        }
        return null;
    }

    /**
     * Code ids of the csj (Pangle) ad path; the build has one of each for all games.
     */
    public static String getRewardVideoId(Integer gameId) {
        return AdUtil.build_rewardVideoId;
    }

    public static String getFullScreenVideoId(Integer gameId) {
        return TTFullScreenVideoId;
    }
}
