// Stand-in for the YC video player's VideoViewManager (YC player not served): keeps players by tag so one player can be found and released from anywhere.
package com.yc.video.player;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {
    private static VideoViewManager instance;
    private final Map<String, VideoPlayer> players = new HashMap<>();

    public static synchronized VideoViewManager instance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    public void add(VideoPlayer player, String tag) {
        players.put(tag, player);
    }

    public VideoPlayer get(String tag) {
        return players.get(tag);
    }

    /** Releases the tagged player; with isRemove the tag is forgotten too. */
    public void releaseByTag(String tag, boolean isRemove) {
        VideoPlayer player = players.get(tag);
        if (player != null) {
            player.release();
            if (isRemove) {
                players.remove(tag);
            }
        }
    }
}
