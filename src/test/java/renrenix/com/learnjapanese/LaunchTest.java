/*
 * Seeds stored gems, background and button style in the preferences, then launches the activity.
 * It checks that the home screen shows those values, that launch stores the defaults it needs
 * (language, an 18-character uid, next super-wish 10), and that Unity Ads is initialised.
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launchShowsHomeWithStoredGemsBackgroundAndButtonStyle() {
        // Committed before launch() so the values are already stored when the activity starts.
        // Background 2 is expected to appear as shape_background2, and button style 3 as
        // custom_btn_red with white label text.
        sp.edit().putInt("curr_gems", 7).putInt("curr_background", 2).putInt("curr_btn_style", 3).commit();
        launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_main).getVisibility());
        assertEquals("7", text(R.id.amount_gems));
        assertEquals(R.drawable.shape_background2,
                shadowOf(activity.findViewById(R.id.relLayoutMain).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.custom_btn_red,
                shadowOf(activity.findViewById(R.id.linear_hira).getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_1)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_record).getVisibility());
        assertEquals("en", sp.getString("language", null));
        assertEquals(18, sp.getString("uid", "").length());
        assertEquals(10, sp.getInt("nextSuperWish", 0));
        assertEquals("", page());
        assertTrue(UnityAds.isInitialized());
    }
}
