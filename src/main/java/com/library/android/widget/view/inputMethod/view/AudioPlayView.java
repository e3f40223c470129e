/*
 * View holding one of two player wrappers, chosen by playerType at construction: 0 creates the
 * SoundPool wrapper, 1 the MediaPlayer wrapper, and any other value falls back to 0. stop()
 * forwards to the chosen wrapper and then always calls the controller's onPlayFinished. isPlaying
 * reports MediaPlayer state only, so with type 0 it returns false.
 */
package com.library.android.widget.view.inputMethod.view;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.view.inputMethod.softInput.SoftInputFragment;

/**
 * 语音播放器
 * <p/>
 */
public class AudioPlayView extends View {

    // 0：SoundPool，1：MediaPlayer
    public int playerType = 0;

    private BasicActivity activity;
    private SoftInputFragment controller;

    private SoundPoolHelper soundPoolHelper = null;
    private MediaPlayerHelper mediaPlayerHelper = null;

    private class MediaPlayerHelper {
        private MediaPlayer player = null;

        private boolean isPlaying() {
            // A player that was never set counts as not playing.
            return player == null ? false : player.isPlaying();
        }

        private void stop() {
            // Stop and release run only while playing; clearing player afterwards makes later
            // isPlaying calls return false.
            if (isPlaying()) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    private class SoundPoolHelper {
        private SoundPool soundPool = null;
        private int soundId = 0;
        private int streamId = 0;

        private void stop() {
            if (soundPool != null) {
                // Stops whatever stream id is stored; nothing happens until a SoundPool has been
                // set.
                soundPool.stop(streamId);
            }
        }
    }

    public AudioPlayView(SoftInputFragment lister, int playerType) {
        super(lister.getBasicActivity());
        controller = lister;
        activity = controller.getBasicActivity();
        if (playerType == 0) {
            soundPoolHelper = new SoundPoolHelper();
            this.playerType = 0;
        } else if (playerType == 1) {
            mediaPlayerHelper = new MediaPlayerHelper();
            this.playerType = 1;
        } else {
            soundPoolHelper = new SoundPoolHelper();
            this.playerType = 0;
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;

        if (playerType == 1) {
            isPlaying = mediaPlayerHelper.isPlaying();
        }

        return isPlaying;
    }

    public void stop() {
        if (playerType == 1) {
            mediaPlayerHelper.stop();
        } else {
            soundPoolHelper.stop();
        }

        // The finished callback fires even if nothing was playing.
        controller.onPlayFinished();
    }
}
