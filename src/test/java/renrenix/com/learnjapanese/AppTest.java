/*
 * Base for the Robolectric tests. Each test starts with check_ads stamped to now, so launch skips
 * the ad-settings fetch unless a test clears it. Helpers drive the main looper, click views, and
 * read text, the visible dialog and the curr_page preference.
 */
package renrenix.com.learnjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts MainActivity the way its host does; the ad-settings check is left for its own test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SharedPreferences sp;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void preferences() {
        // These are the application's default preferences, the same store the activity's listeners
        // open through PreferenceManager.
        sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        sp.edit().putLong("check_ads", System.currentTimeMillis()).commit();
    }

    protected MainActivity launch() {
        // setup takes the activity through create, start and resume to a visible window.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Glide keeps the app icons' requests pending, so no test reaches their hosts
        Glide.with(activity).pauseAllRequests();
        return activity;
    }

    protected static void idle() {
        // Advances the paused main looper's clock by 500 ms and runs everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work and short delays finish before the assertions.
        idle();
    }

    /** The one dialog shown in layout_dialog. */
    protected View dialog() {
        ViewGroup layout = activity.findViewById(R.id.layout_dialog);
        // Null when the layout is hidden or does not hold exactly one child.
        return layout.getVisibility() == View.VISIBLE && layout.getChildCount() == 1 ? layout.getChildAt(0) : null;
    }

    /** The row view that the adapter's getView returns. */
    protected static View row(ListAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected String page() {
        // Null when curr_page was never written.
        return sp.getString("curr_page", null);
    }
}
