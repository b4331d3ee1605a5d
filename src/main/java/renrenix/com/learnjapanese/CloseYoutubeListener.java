/*
 * Click handler that stops the activity's YouTube player when one exists, hides the YouTube
 * layout, and records in the default shared preferences that it is no longer showing.
 */
package renrenix.com.learnjapanese;

import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.youtube.player.internal.q;
import com.google.android.youtube.player.internal.s;

public class CloseYoutubeListener implements View.OnClickListener {
    public final MainActivity main;

    public CloseYoutubeListener(MainActivity main) {
        this.main = main;
    }

    public void onClick(View v) {
        try {
            if (this.main.player != null) {
                // Calls straight into the YouTube player's internal service
                s player = (s) this.main.player;
                try {
                    player.b.b();
                } catch (RemoteException e) {
                    throw new q(e);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while stopping the player, including the rethrow above, is
            // caught here and only printed, so the layout below is hidden either way.
            e.printStackTrace();
        }
        this.main.findViewById(R.id.layout_youtube).setVisibility(View.GONE);
        // Commit preferences for the "showing_youtube" boolean value
        PreferenceManager.getDefaultSharedPreferences(this.main.activity).edit().putBoolean("showing_youtube", false).commit();
    }
}
