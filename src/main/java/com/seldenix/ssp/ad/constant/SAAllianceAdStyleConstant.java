/*
 * Defines the codes for render modes, ad styles, ad position types and resource sources, plus
 * static predicates that classify an int code. Style codes are the strings "1" to "19", while
 * position types and resource types are ints, so a comparison must use the matching type. The
 * isXxxByType checks compare against the LOCAL_TYPE_* values. The resource-type checks sort
 * RES_TYPE_* codes 0 to 5 into direct, ADX and third-party SDK sources.
 */
package com.seldenix.ssp.ad.constant;

public class SAAllianceAdStyleConstant {
    // 渲染方式 0(模板），1（自渲染)
    public static final int RENDER_TEMPLATE = 0;
    public static final int RENDER_CUSTOM = 1;

    // 广告样式（广告类型）
    public static final String STYLE_SPLASH_IMAGE_HALF_SCREEN = "1";    //开屏图片半屏
    public static final String STYLE_SPLASH_IMAGE_FULL_SCREEN = "2";    //开屏图片全屏
    public static final String STYLE_SPLASH_VIDEO_HALF_SCREEN = "3";   //开屏视频半屏
    public static final String STYLE_SPLASH_VIDEO_FULL_SCREEN = "4";   //开屏视频全屏

    public static final String STYLE_STREAM_LANDSCAPE = "5";   //横版信息流
    public static final String STYLE_EXPRESS_FEED_TOP_IMAGE_BOTTOM_TEXT = "6";  //自定义信息流上图下文
    public static final String STYLE_EXPRESS_FEED_TOP_TEXT_BOTTOM_IMAGE = "7";  //自定义信息流上文下图
    public static final String STYLE_EXPRESS_FEED_LEFT_TEXT_RIGHT_IMAGE = "8";   //自定义信息流左文右图
    public static final String STYLE_EXPRESS_FEED_LEFT_IMAGE_RIGHT_TEXT = "9";    //自定义信息流左图右文

    public static final String STYLE_BANNER_600_300 = "10";     //横幅原生专用，单图600×300
    public static final String STYLE_BANNER_1280_720 = "11";    //横幅原生专用，单图1280×720
    public static final String STYLE_BANNER_600_400 = "12";     //横幅原生专用，单图600×400
    public static final String STYLE_BANNER_640_100 = "13";     //横幅原生专用，单图640×100
    public static final String STYLE_BANNER_690_388 = "14";     //横幅原生专用，单图690×388
    public static final String STYLE_BANNER_600_90 = "15";      //横幅图文专用，600×90

    public static final String STYLE_INTERSTITIAL_LANDSCAPE = "16";  //插屏-横版
    public static final String STYLE_INTERSTITIAL_PORTRAIT = "17";   //插屏-竖版

    public static final String STYLE_REWARD_LANDSCAPE = "18";  //激励-横版
    public static final String STYLE_REWARD_PORTRAIT = "19";   //激励-竖版

    // 本地广告类型  1=开屏，2=信息流，3=模版信息流，4=横幅，5=插屏，6=激励，7=自渲染信息流
    public static final int LOCAL_TYPE_SPLASH_AD = 1;
    public static final int LOCAL_TYPE_STREAM_AD = 2;
    public static final int LOCAL_TYPE_TEMPLATE_FEED_AD = 3;
    public static final int LOCAL_TYPE_BANNER_AD = 4;
    public static final int LOCAL_TYPE_INTERSTITIAL_AD = 5;
    public static final int LOCAL_TYPE_REWARD_AD = 6;
    public static final int LOCAL_TYPE_CUSTOM_FEED_AD = 7;

    // sdk定义的广告类型: 1=开屏，2=信息流，3=模版信息流，4=横幅，5=插屏，6=激励
    public static final int TYPE_SPLASH_AD = 1;
    public static final int TYPE_STREAM_AD = 2;
    public static final int TYPE_FEED_AD = 3;
    public static final int TYPE_BANNER_AD = 4;
    public static final int TYPE_INTERSTITIAL_AD = 5;
    public static final int TYPE_REWARD_AD = 6;

    /**
     * Each isXxxByType check tests one LOCAL_TYPE_* value by equality. Because those values equal
     * TYPE_* 1 to 6, the result is the same whichever set of constants the caller used.
     */
    public static boolean isSplashAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_SPLASH_AD;
    }

    public static boolean isStreamAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_STREAM_AD;
    }

    /**
     * Matches only 3 (template feed). A custom feed code of 7 returns false here and from every
     * other isXxxByType check, because none of them tests 7.
     */
    public static boolean isFeedAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_TEMPLATE_FEED_AD;
    }
    public static boolean isBannerAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_BANNER_AD;
    }
    public static boolean isInterstitialAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_INTERSTITIAL_AD;
    }
    public static boolean isRewardAdByType(int sdkPositionType) {
        return sdkPositionType == LOCAL_TYPE_REWARD_AD;
    }
    /**
     * 判断资源来源是否为直投类（直投、备投、联刊）
     */

    public static boolean isDirectResType(int resType) {
        return resType == RES_TYPE_DIRECT_MAIL || resType == RES_TYPE_DIRECT_MAIL_STANDBY
                || resType == RES_TYPE_DIRECT_MAIL_SYSTEM_PDB_PD;
    }



    public static boolean isThirdSdkResType(int resType) {
        return resType == RES_TYPE_THIRD_SDK;

    }

    /**
     * Covers both ADX codes, 3 and 4, while 5 belongs to isThirdSdkResType. So each code from 0 to
     * 5 satisfies exactly one of the three resource checks.
     */
    public static boolean isAdxResType(int resType) {
        return resType == RES_TYPE_ADX_PD || resType == RES_TYPE_ADX_RTB;

    }

    /**
     * Codes outside 0 to 5 satisfy none of the three resource-type checks above.
     */
    public static final int RES_TYPE_DIRECT_MAIL = 0;   //直投
    public static final int RES_TYPE_DIRECT_MAIL_STANDBY = 1;  //备投
    public static final int RES_TYPE_DIRECT_MAIL_SYSTEM_PDB_PD = 2;    //联刊
    public static final int RES_TYPE_ADX_PD = 3;    //ADX包断
    public static final int RES_TYPE_ADX_RTB = 4;   //ADX竞价
    public static final int RES_TYPE_THIRD_SDK = 5;   //第三方SDK
}
