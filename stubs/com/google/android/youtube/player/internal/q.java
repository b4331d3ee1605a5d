package com.google.android.youtube.player.internal;

/**
 * Stand-in for the YouTube Android Player API's internal wrapper of a service failure.
 */
public final class q extends RuntimeException {
    public q(Throwable cause) {
        super(cause);
    }
}
