package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialisation result: the only failure this
 * stand-in reports is a missing YouTube service.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
