// Stand-in for the YC video player's ControlWrapper (YC player not served): what a controller and its components may ask of the player and the controller.
package com.yc.video.bridge;

import com.yc.video.controller.GestureVideoController;
import com.yc.video.player.VideoPlayer;

public class ControlWrapper {
    private final VideoPlayer player;
    private final GestureVideoController controller;

    public ControlWrapper(VideoPlayer player, GestureVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    public void stopFullScreen() {
        player.stopFullScreen();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void toggleLockState() {
        controller.setLocked(!controller.isLocked());
    }
}
