/*
 * Mixes state shared by the whole process with settings for one request. The __LEMON__*__
 * constants are placeholder tokens whose text equals their own names. Each mutable __VALUE field
 * holds what currently replaces one token, so a value written for one ad is what every later
 * reader sees. Screen_Width and Screen_Height are static as well. The instance fields describe one
 * slot request, and their defaults are one ad, zero sizes, unmuted video and both play policies at
 * 0.
 */
package com.seldenix.ssp.ad.api;

/**
 * 广告位请求参数。静态部分是监测链接(monitor url)的宏：__LEMON__*__ 是链接里的占位符(正则安全)，
 * 对应的 *__VALUE 是替换值，由展示、点击和设备信息写入，所有广告共用。
 */
public class SAAllianceAdParams {

    /**
     * Both start at 0 and are plain public statics, so any code may overwrite them, and a read
     * before anything assigns them sees 0.
     */
    public static int Screen_Width = 0;
    public static int Screen_Height = 0;

    /**
     * Each token string is identical to its constant name, so a monitor URL holds literal text
     * such as __LEMON__TIMESTAMP__ at the spot where __LEMON__TIMESTAMP__VALUE is substituted.
     */
    public static final String __LEMON__TIMESTAMP__ = "__LEMON__TIMESTAMP__";
    public static final String __LEMON__PROGRESS__ = "__LEMON__PROGRESS__";
    public static final String __LEMON__C_DOWN_X__ = "__LEMON__C_DOWN_X__";
    public static final String __LEMON__C_DOWN_Y__ = "__LEMON__C_DOWN_Y__";
    public static final String __LEMON__C_UP_X__ = "__LEMON__C_UP_X__";
    public static final String __LEMON__C_UP_Y__ = "__LEMON__C_UP_Y__";
    public static final String __LEMON__C_UP_TIME__ = "__LEMON__C_UP_TIME__";
    public static final String __LEMON__C_DOWN_OFFSET_X__ = "__LEMON__C_DOWN_OFFSET_X__";
    public static final String __LEMON__C_DOWN_OFFSET_Y__ = "__LEMON__C_DOWN_OFFSET_Y__";
    public static final String __LEMON__C_UP_OFFSET_X__ = "__LEMON__C_UP_OFFSET_X__";
    public static final String __LEMON__C_UP_OFFSET_Y__ = "__LEMON__C_UP_OFFSET_Y__";
    public static final String __LEMON__WIDTH__ = "__LEMON__WIDTH__";
    public static final String __LEMON__HEIGHT__ = "__LEMON__HEIGHT__";
    public static final String __LEMON__CLICK_ID__ = "__LEMON__CLICK_ID__";
    public static final String __LEMON__CLICKAREA__ = "__LEMON__CLICKAREA__";
    /**
     * DOWN_X, DOWN_Y, UP_X and UP_Y have tokens but no __VALUE field in this class, while their
     * _ABS variants below have both a token and a value.
     */
    public static final String __LEMON__DOWN_X__ = "__LEMON__DOWN_X__";
    public static final String __LEMON__DOWN_Y__ = "__LEMON__DOWN_Y__";
    public static final String __LEMON__UP_X__ = "__LEMON__UP_X__";
    public static final String __LEMON__UP_Y__ = "__LEMON__UP_Y__";
    public static final String __LEMON__EVENT_TIME_START__ = "__LEMON__EVENT_TIME_START__";
    public static final String __LEMON__EVENT_TIME_SECOND__ = "__LEMON__EVENT_TIME_SECOND__";
    public static final String __LEMON__EVENT_TIME_END__ = "__LEMON__EVENT_TIME_END__";
    public static final String __LEMON__VIDEO_DURATION__ = "__LEMON__VIDEO_DURATION__";
    public static final String __LEMON__DOWN_X_ABS__ = "__LEMON__DOWN_X_ABS__";
    public static final String __LEMON__DOWN_Y_ABS__ = "__LEMON__DOWN_Y_ABS__";
    public static final String __LEMON__UP_X_ABS__ = "__LEMON__UP_X_ABS__";
    public static final String __LEMON__UP_Y_ABS__ = "__LEMON__UP_Y_ABS__";
    public static final String __LEMON__GPS_LON__ = "__LEMON__GPS_LON__";
    public static final String __LEMON__GPS_LAT__ = "__LEMON__GPS_LAT__";
    public static final String __LEMON__TSS__ = "__LEMON__TSS__";
    public static final String __LEMON__VD__ = "__LEMON__VD__";
    public static final String __LEMON__VIDEO_TIME__ = "__LEMON__VIDEO_TIME__";
    public static final String __LEMON__IP__ = "__LEMON__IP__";
    public static final String __LEMON__IDFA__ = "__LEMON__IDFA__";
    public static final String __LEMON__IDFAMD5__ = "__LEMON__IDFAMD5__";
    public static final String __LEMON__IMEI__ = "__LEMON__IMEI__";
    public static final String __LEMON__IMEIMD5__ = "__LEMON__IMEIMD5__";
    public static final String __LEMON__UA__ = "__LEMON__UA__";

    /**
     * The timestamp is the only String value given a numeric default, "0", so it reads as a number
     * before any event writes it.
     */
    public static String __LEMON__TIMESTAMP__VALUE = "0";
    public static String __LEMON__PROGRESS__VALUE = "";
    public static String __LEMON__C_DOWN_X__VALUE = "";
    public static String __LEMON__C_DOWN_Y__VALUE = "";
    public static String __LEMON__C_UP_X__VALUE = "";
    public static String __LEMON__C_UP_Y__VALUE = "";
    public static String __LEMON__C_UP_TIME__VALUE = "";
    public static String __LEMON__C_DOWN_OFFSET_X__VALUE = "";
    public static String __LEMON__C_DOWN_OFFSET_Y__VALUE = "";
    public static String __LEMON__C_UP_OFFSET_X__VALUE = "";
    public static String __LEMON__C_UP_OFFSET_Y__VALUE = "";
    public static String __LEMON__WIDTH__VALUE = "";
    public static String __LEMON__HEIGHT__VALUE = "";
    public static String __LEMON__CLICK_ID__VALUE = "";
    public static String __LEMON__CLICKAREA__VALUE = "";
    public static String __LEMON__EVENT_TIME_START__VALUE = "";
    public static String __LEMON__EVENT_TIME_SECOND__VALUE = "";
    public static String __LEMON__EVENT_TIME_END__VALUE = "";
    public static String __LEMON__VIDEO_DURATION__VALUE = "";
    public static String __LEMON__DOWN_X_ABS__VALUE = "";
    public static String __LEMON__DOWN_Y_ABS__VALUE = "";
    public static String __LEMON__UP_X_ABS__VALUE = "";
    public static String __LEMON__UP_Y_ABS__VALUE = "";
    public static String __LEMON__GPS_LON__VALUE = "";
    public static String __LEMON__GPS_LAT__VALUE = "";
    public static String __LEMON__TSS__VALUE = "";
    public static String __LEMON__VD__VALUE = "";
    public static String __LEMON__VIDEO_TIME__VALUE = "";
    public static String __LEMON__IP__VALUE = "";
    public static String __LEMON__IDFA__VALUE = "";
    public static String __LEMON__IDFAMD5__VALUE = "";
    public static String __LEMON__IMEI__VALUE = "";
    public static String __LEMON__IMEIMD5__VALUE = "";
    public static String __LEMON__UA__VALUE = "";
    /**
     * The AD__X, AD__Y, ANDROIDID and ANDROIDIDMD5 values have no token constant declared in this
     * class, unlike the values above them.
     */
    public static String __LEMON__AD__X__VALUE = "";
    public static String __LEMON__AD__Y__VALUE = "";
    public static String __LEMON__ANDROIDID__VALUE = "";
    public static String __LEMON__ANDROIDIDMD5__VALUE = "";
    /** 展示开始时间(毫秒)，点击时据此计算 progress */
    public static long __LEMON__Start_TIMESTAMP__VALUE = 0;

    /**
     * Defaults to an empty string; setPosId stores its argument without any check, null included.
     */
    private String mPosId = "";
    /**
     * Defaults to one ad; setAdCount has no range check, so 0 or a negative count is stored as
     * given.
     */
    private int mAdCount = 1;
    /**
     * The four size fields default to 0 and are only stored here; toString prints each pair as
     * WIDTHxHEIGHT, e.g. 640x360.
     */
    private int mImageAcceptedWidth = 0;
    private int mImageAcceptedHeight = 0;
    private int mExpressViewAcceptedWidth = 0;
    private int mExpressViewAcceptedHeight = 0;
    private boolean mVideoMuted = false;
    /**
     * Kept as a plain int with no range check, so a value past the last policy ordinal is stored
     * unchanged.
     */
    private int mAutoPlayPolicy = 0;
    /**
     * Independent of mAutoPlayPolicy; the two values are stored, read and printed separately.
     */
    private int mVideoPlayPolicy = 0;
    /**
     * This field and the three after it have getters but no setter in this class, so through the
     * shown API they keep their declared defaults.
     */
    private int mMaxDuration = 0;
    private String mSid = "";
    private String mSectionid = "";
    private int mLive = 0;

    public String getPosId() {
        return mPosId;
    }

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public void setAdCount(int adCount) {
        mAdCount = adCount;
    }

    public int getImageAcceptedWidth() {
        return mImageAcceptedWidth;
    }

    public void setImageAcceptedWidth(int imageAcceptedWidth) {
        mImageAcceptedWidth = imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return mImageAcceptedHeight;
    }

    public void setImageAcceptedHeight(int imageAcceptedHeight) {
        mImageAcceptedHeight = imageAcceptedHeight;
    }

    public int getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public void setExpressViewAcceptedWidth(int expressViewAcceptedWidth) {
        mExpressViewAcceptedWidth = expressViewAcceptedWidth;
    }

    public int getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public void setExpressViewAcceptedHeight(int expressViewAcceptedHeight) {
        mExpressViewAcceptedHeight = expressViewAcceptedHeight;
    }

    public boolean isVideoMuted() {
        return mVideoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        mVideoMuted = videoMuted;
    }

    /** 自动播放策略，也是 VideoOption2.AutoPlayPolicy 的序号 */
    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public void setAutoPlayPolicy(int autoPlayPolicy) {
        mAutoPlayPolicy = autoPlayPolicy;
    }

    /** 2 = 不自动播放 */
    public int getVideoPlayPolicy() {
        return mVideoPlayPolicy;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        mVideoPlayPolicy = videoPlayPolicy;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public String getSid() {
        return mSid;
    }

    public String getSectionid() {
        return mSectionid;
    }

    public int getLive() {
        return mLive;
    }

    /**
     * Leaves out max duration, sid, section id and live; a fresh instance with posId p1 prints
     * SAAllianceAdParams{posId=p1, adCount=1, image=0x0, express=0x0, videoMuted=false,
     * autoPlayPolicy=0, videoPlayPolicy=0}.
     */
    @Override
    public String toString() {
        return "SAAllianceAdParams{posId=" + mPosId + ", adCount=" + mAdCount
                + ", image=" + mImageAcceptedWidth + "x" + mImageAcceptedHeight
                + ", express=" + mExpressViewAcceptedWidth + "x" + mExpressViewAcceptedHeight
                + ", videoMuted=" + mVideoMuted + ", autoPlayPolicy=" + mAutoPlayPolicy
                + ", videoPlayPolicy=" + mVideoPlayPolicy + "}";
    }
}
