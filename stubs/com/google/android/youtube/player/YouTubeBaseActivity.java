package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base activity (not served by any registry).
 * A plain Activity: the player views it hosts come from this stand-in too.
 */
public class YouTubeBaseActivity extends Activity {
}
