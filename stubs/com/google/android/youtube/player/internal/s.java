package com.google.android.youtube.player.internal;

import android.os.RemoteException;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Stand-in for the YouTube Android Player API's player. It plays nothing: it keeps the video it
 * was given, and its service handle b releases it.
 */
public final class s implements YouTubePlayer {

    public final Service b = new Service();
    public String video;
    public boolean playing;
    public OnFullscreenListener fullscreenListener;

    /** The player's connection to the YouTube service. */
    public final class Service {
        public void b() throws RemoteException {
            video = null;
            playing = false;
        }
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        video = videoId;
        playing = true;
    }

    @Override
    public void cueVideo(String videoId, int timeMillis) {
        video = videoId;
        playing = false;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreenListener != null)
            fullscreenListener.onFullscreen(fullscreen);
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }
}
