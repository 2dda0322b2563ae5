/*
 * Holds one game entry's metadata: display texts, icon and video references, category and version
 * IDs, a player-count range and two integer flags. The constructor takes every value as a String
 * and parses the numeric ones with Integer.parseInt. A null or non-numeric string for any of them
 * therefore throws NumberFormatException, and no object is produced. The index and flag parameters
 * are accepted but not stored. All fields are public and can be changed after construction.
 */
package com.raldador.bjly;

public class ModuleAddressBean {
    public int id;
    public int categoryId;//分类ID
    public int gameVersionId;// 版本ID
    public int subCategoryId;//分类ID
    public String categoryName;//分类名
    public String subCategoryName;//分类名
    public String appKey;// 平台ID
    public String bannerIcon;
    public String dtCreate;
    public String dtUpdate;
    public String gameDesc;
    public String name;
    public String pkg;
    public String roundIcon;
    public String simpleDesc;
    public String squareIcon;
    public String microVideo;//短视频
    public String videoImg;//视频封面
    /**
     * Together with minPlaying it bounds the live player count, and the constructor does not check
     * that min is at most max.
     */
    public int maxPlaying; //实时人数
    public int minPlaying;
    public int downloadZip;//是否需要下载压缩包
    public int landScape;//横竖屏


    /**
     * The parameter order differs from the field order. For example, maxPlaying comes before
     * minPlaying and name. Since every value is a String, passing arguments in the wrong position
     * still compiles.
     */
    public ModuleAddressBean(int index,
                             String id,
                             String appKey,
                             String bannerIcon,
                             String dtCreate,
                             String dtUpdate,
                             String gameDesc,
                             String maxPlaying,
                             String minPlaying,
                             String name,
                             String pkg,
                             String roundIcon,
                             String simpleDesc,
                             String squareIcon,
                             String categoryId,
                             String gameVersionId,
                             String subCategoryId,
                             String categoryName,
                             String subCategoryName,
                             String downloadZip,
                             String landScape,
                             String microVideo,
                             String videoImg,
                             int flag
    ) {
        // Integer.parseInt does not trim, so " 5" with a leading space fails just as "5a" does.
        this.id = Integer.parseInt(id);
        this.appKey = appKey;
        this.bannerIcon = bannerIcon;
        this.dtCreate = dtCreate;
        this.dtUpdate = dtUpdate;
        this.gameDesc = gameDesc;
        this.maxPlaying = Integer.parseInt(maxPlaying);
        this.minPlaying = Integer.parseInt(minPlaying);
        this.name = name;
        this.pkg = pkg;
        this.roundIcon = roundIcon;
        this.simpleDesc = simpleDesc;
        this.squareIcon = squareIcon;
        this.categoryId = Integer.parseInt(categoryId);
        this.gameVersionId = Integer.parseInt(gameVersionId);
        this.subCategoryId = Integer.parseInt(subCategoryId);
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
        // downloadZip and landScape arrive as strings such as "0" or "1" and are stored as ints.
        // No range is enforced, so any int value is accepted.
        this.downloadZip = Integer.parseInt(downloadZip);
        this.landScape = Integer.parseInt(landScape);
        this.microVideo = microVideo;
        this.videoImg = videoImg;
    }
}
