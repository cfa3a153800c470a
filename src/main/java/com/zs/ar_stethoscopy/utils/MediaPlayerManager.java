/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports start, stop and
 * completion to the most recently registered listener. mCurrentMediaPath remembers what is
 * playing, so calling startPlay again with the same path stops it instead of restarting it.
 */
package com.zs.ar_stethoscopy.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

public class MediaPlayerManager {

    private static MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private MediaPlayer mediaPlayer;
    private String mCurrentMediaPath;
    private OnPlayingListener listener;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    private MediaPlayerManager() {
        mediaPlayer = new MediaPlayer();
    }

    public interface OnPlayingListener {
        void onStart();
        void onStop();
        void onComplete();
    }

    /**
     * prepareAsync returns at once and playback begins in onPrepared. Returns false when the path
     * cannot be set, so startPlay reports no onStart.
     */
    private boolean startPlaying(String path) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
                // An ended clip is no longer current, so starting it again plays it.
                mCurrentMediaPath = null;
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            //播放的设置
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(1, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentMediaPath = null;
            return false;
        }
    }

    public void startPlay(String path, OnPlayingListener listener) {
        // stop runs before the listener is swapped, so the previous caller hears onStop. Example:
        // while A plays with listener L1, startPlay(B, L2) sends onStop to L1 and then onStart to
        // L2.
        stop();
        this.listener = listener;
        // The same path acts as a toggle: playback was already stopped above, and clearing the
        // path lets the next call play it. When a new path starts, the listener must be non-null,
        // since onStart is called on it directly.
        if (TextUtils.equals(mCurrentMediaPath, path)) {
            mCurrentMediaPath = null;
        } else { //开始播放
            mCurrentMediaPath = path;
            if (startPlaying(path)) {
                listener.onStart();
            }
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void stopAndClean() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (listener != null) {
                listener.onStop();
                // The path is cleared only when a listener is set; with none, a later startPlay of
                // the same path stops rather than plays.
                mCurrentMediaPath = null;
            }
        }
    }

}
