/*
 * Ad style codes for small image, big image, image group and video, spaced 10 apart from 10 to 40.
 */
package com.seldenix.ssp.ad.constant;

/**
 * 广告样式类型
 */
public class SAAllianceAdMode {
    public static final int SA_ALLIANCE_SMALL_IMAGE_AD_MODE = 10; // 小图类型
    public static final int SA_ALLIANCE_BIG_IMAGE_AD_MODE = 20; // 大图类型
    public static final int SA_ALLIANCE_GROUP_IMAGE_AD_MODE = 30; // 组图类型
    public static final int SA_ALLIANCE_VIDEO_AD_MODE = 40; // 视频类型

}
