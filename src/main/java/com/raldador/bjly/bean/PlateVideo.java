package com.raldador.bjly.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the discover list: {id, name, lastPage, videos:[{videoId, styleType, video:{...}}]}.
 */
public class PlateVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private boolean lastPage;
    private List<Video> videos;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getLastPage() {
        return lastPage;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * One card of the list. styleType null or 0 is a video card, 1 the head row, 2 a filler row.
     */
    public static class Video implements Serializable {
        private static final long serialVersionUID = 1L;

        private Integer videoId;
        private Integer styleType;
        public VideoDTO video;

        public VideoDTO getVideo() {
            return video;
        }

        public Integer getVideoId() {
            return videoId;
        }

        public Integer getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        /**
         * A copy with its own video, so paths set on the copy leave this card as it is.
         */
        public Video Clone() {
            Video copy = new Video();
            copy.videoId = videoId;
            copy.styleType = styleType;
            copy.video = video == null ? null : video.Clone();
            return copy;
        }

        /**
         * The video itself and the game it belongs to.
         */
        public static class VideoDTO implements Serializable, Cloneable {
            private static final long serialVersionUID = 1L;

            public String name;
            public Integer gameId;
            public Game.GameDTO game;
            private String imagePath;
            private String videoPath;

            public Game.GameDTO getGame() {
                return game;
            }

            public Integer getGameId() {
                return gameId;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            VideoDTO Clone() {
                try {
                    return (VideoDTO) clone();
                } catch (CloneNotSupportedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
