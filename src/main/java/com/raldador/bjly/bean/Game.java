/*
 * Holds one game entry: an id, a label, a highlight flag and the nested GameDTO with the game's
 * own data. Equality and hashing use gameId alone, so code that looks entries up, for example with
 * contains or in a set, treats two entries as the same whenever their ids match, whatever their
 * other fields hold. GameDTO is a flat holder of ints and Strings with a getter and a setter for
 * each field. Its Clone makes an independent copy, which lets a caller hand out the server's data
 * without sharing the object.
 */
package com.raldador.bjly.bean;

import java.io.Serializable;

/**
 * One game of a plate, as the product API sends it: {gameId, label, highLight, game:{...}}. It is
 * also written to the collect/recent files and handed to WebActivity as JSON, so it stays
 * Serializable and Gson-friendly. Two entries are the same game when their game ids match.
 */
public class Game implements Serializable {
    /**
     * Fixed at 1, so serialized entries written earlier still read back while the fields stay
     * compatible; changing it makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only key of equals and hashCode; Configs.getMatrixGame sets it to the same value as the
     * inner GameDTO's id.
     */
    private int gameId;
    /**
     * 0 none, 1 new, 2 creativity, 3 hot
     */
    private int label;
    /**
     * 1 = highlight frame
     */
    private int highLight;
    /**
     * Stays null until set; toString then prints "game=null" instead of failing.
     */
    private GameDTO game;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getLabel() {
        return label;
    }

    public int getHighLight() {
        return highLight;
    }

    public GameDTO getGame() {
        return game;
    }

    public void setGame(GameDTO game) {
        this.game = game;
    }

    /**
     * Compares gameId alone, so an entry with label 1 and one with label 3 are equal when both
     * have gameId 7. The instanceof test also returns false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Game)) return false;
        return gameId == ((Game) o).gameId;
    }

    /**
     * Returns the id itself (gameId 301 hashes to 301), which keeps it consistent with equals:
     * equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return gameId;
    }

    @Override
    public String toString() {
        // Nests GameDTO's toString, which prints only part of the game's fields.
        return "Game{gameId=" + gameId + ", label=" + label + ", highLight=" + highLight + ", game=" + game + "}";
    }

    /**
     * The game's data; the same fields as a game_config.csv row (ModuleAddressBean).
     */
    public static class GameDTO implements Serializable, Cloneable {
        /**
         * Separate from the outer class's id, because each class is checked on its own when a Game
         * is read back.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The game's own id; Configs.getMatrixGame matches on it when it searches the server list.
         */
        private int id;
        private String appKey;// 平台ID
        private String bannerIcon;
        private String dtCreate;
        private String dtUpdate;
        private String gameDesc;
        private int maxPlaying; //实时人数
        private int minPlaying;
        private String name;
        private String pkg;
        private String roundIcon;
        private String simpleDesc;
        private String squareIcon;
        private int categoryId;//分类ID
        private int gameVersionId;// 版本ID
        private int subCategoryId;//分类ID
        private String categoryName;//分类名
        private String subCategoryName;//分类名
        private int downloadZip;//是否需要下载压缩包
        private int landScape;//横竖屏
        private String microVideo;//短视频
        private String videoImg;//视频封面

        /**
         * A copy whose changes do not reach this object (all fields are values or Strings).
         */
        public GameDTO Clone() {
            // Object.clone copies every field one by one. This is a full copy here because the
            // ints are values and the Strings cannot change.
            try {
                return (GameDTO) clone();
            } catch (CloneNotSupportedException e) {
                // Reached only if the class stops implementing Cloneable; it is thrown as an Error
                // so callers need no checked exception.
                throw new AssertionError(e);
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getBannerIcon() {
            return bannerIcon;
        }

        public void setBannerIcon(String bannerIcon) {
            this.bannerIcon = bannerIcon;
        }

        public String getDtCreate() {
            return dtCreate;
        }

        public void setDtCreate(String dtCreate) {
            this.dtCreate = dtCreate;
        }

        public String getDtUpdate() {
            return dtUpdate;
        }

        public void setDtUpdate(String dtUpdate) {
            this.dtUpdate = dtUpdate;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public void setGameDesc(String gameDesc) {
            this.gameDesc = gameDesc;
        }

        public int getMaxPlaying() {
            return maxPlaying;
        }

        public void setMaxPlaying(int maxPlaying) {
            this.maxPlaying = maxPlaying;
        }

        public int getMinPlaying() {
            return minPlaying;
        }

        public void setMinPlaying(int minPlaying) {
            this.minPlaying = minPlaying;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getRoundIcon() {
            return roundIcon;
        }

        public void setRoundIcon(String roundIcon) {
            this.roundIcon = roundIcon;
        }

        public String getSimpleDesc() {
            return simpleDesc;
        }

        public void setSimpleDesc(String simpleDesc) {
            this.simpleDesc = simpleDesc;
        }

        public String getSquareIcon() {
            return squareIcon;
        }

        public void setSquareIcon(String squareIcon) {
            this.squareIcon = squareIcon;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getGameVersionId() {
            return gameVersionId;
        }

        public void setGameVersionId(int gameVersionId) {
            this.gameVersionId = gameVersionId;
        }

        public int getSubCategoryId() {
            return subCategoryId;
        }

        public void setSubCategoryId(int subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public int getDownloadZip() {
            return downloadZip;
        }

        public void setDownloadZip(int downloadZip) {
            this.downloadZip = downloadZip;
        }

        public int getLandScape() {
            return landScape;
        }

        public void setLandScape(int landScape) {
            this.landScape = landScape;
        }

        public String getMicroVideo() {
            return microVideo;
        }

        public void setMicroVideo(String microVideo) {
            this.microVideo = microVideo;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        @Override
        public String toString() {
            // Covers id, name, pkg, gameVersionId, downloadZip, landScape and roundIcon only; a
            // null String prints as 'null'.
            return "GameDTO{id=" + id + ", name='" + name + "', pkg='" + pkg + "', gameVersionId=" + gameVersionId
                    + ", downloadZip=" + downloadZip + ", landScape=" + landScape + ", roundIcon='" + roundIcon + "'}";
        }
    }
}
