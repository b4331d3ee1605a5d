/*
 * Opens a course from the course list, checks the video list it shows, then plays a video in one
 * of two ways. When the YouTube package is registered with Robolectric's package manager, the
 * YouTubePlayerView stub reports a successful initialisation and the video opens in the YouTube
 * panel. Otherwise initialisation fails and a landscape web page is expected instead. Each way is
 * left by back or by its close button, and the page value and the showing flags are checked
 * afterwards.
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.youtube.player.internal.s;

import org.junit.Test;

import renrenix.com.learnjapanese.util.Video;

public class VideoCourseTest extends AppTest {

    private ListAdapter videos() {
        return ((ListView) activity.findViewById(R.id.list_main)).getAdapter();
    }

    /** Opens the course list and the videos of the course at the given row. */
    private void openCourse(int position) {
        launch();
        activity.showListCourses();
        idle();
        ListAdapter courses = ((ListView) dialog().findViewById(R.id.list_menu)).getAdapter();
        // A course opens by clicking the image inside its row, not the row itself.
        row(courses, position).findViewById(R.id.list_image).performClick();
        idle();
    }

    private void tapVideo(int position) {
        row(videos(), position).performClick();
        idle();
    }

    private static void installYouTube() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering a PackageInfo under this name lets getPackageInfo in the YouTubePlayerView
        // stub find it, so initialisation reports success.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }

    @Test
    public void courseListShowsFiveCoursesAndACourseShowsOnlyItsVideos() {
        launch();
        activity.showListCourses();
        idle();
        assertEquals("dialog_list", page());
        ListAdapter courses = ((ListView) dialog().findViewById(R.id.list_menu)).getAdapter();
        assertEquals(5, courses.getCount());
        assertEquals("Tae Kim", text(row(courses, 2), R.id.tv_letra));

        row(courses, 2).findViewById(R.id.list_image).performClick();
        idle();
        assertEquals("list_user", page());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_main).getVisibility());
        // Row 2 is the course of type videos3: the list must hold exactly getVideos("videos3"),
        // with no video of another type.
        assertEquals(activity.getVideos("videos3").size(), videos().getCount());
        for (int i = 0; i < videos().getCount(); i++)
            assertEquals("videos3", ((Video) videos().getItem(i)).type);
        assertEquals(((Video) videos().getItem(0)).name, text(row(videos(), 0), R.id.tv_title));

        // back on the list goes home
        activity.onBackPressed();
        assertEquals("", page());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_main).getVisibility());
    }

    @Test
    public void videoPlaysInTheYouTubePanelWhenTheYouTubeAppIsInstalled() {
        // Installed before the course opens, so that the player's initialisation sees the package.
        installYouTube();
        openCourse(0);
        Video video = (Video) videos().getItem(1);
        tapVideo(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_youtube).getVisibility());
        s player = (s) activity.player;
        assertEquals(video.youtube_id, player.video);
        assertTrue(player.playing);
        assertTrue(sp.getBoolean("showing_youtube", false));

        // Back hides the panel and clears showing_youtube but stays on the video list (list_user).
        activity.onBackPressed();
        assertFalse(player.playing);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_youtube).getVisibility());
        assertFalse(sp.getBoolean("showing_youtube", true));
        assertEquals("list_user", page());

        tapVideo(1);
        tap(R.id.close_youtube);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_youtube).getVisibility());
        assertFalse(sp.getBoolean("showing_youtube", true));
        assertNull(((s) activity.player).video);
    }

    @Test
    public void withoutTheYouTubeAppTheFallbackPageOpensInTheLandscapeWebView() {
        // No YouTube package is registered here, so the player stays null and the fallback page
        // loads in landscape.
        openCourse(4);
        Video video = (Video) videos().getItem(0);
        tapVideo(0);
        assertNull(activity.player);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_youtube).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_web_land).getVisibility());
        assertEquals("cat_youtube", page());
        // last_page keeps list_user while the page becomes cat_youtube, which lets closing return
        // to the list.
        assertEquals("list_user", sp.getString("last_page", null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("http://apps.example/play_youtube.php?video=" + video.youtube_id, shadowOf(activity.w).getLastLoadedUrl());

        ViewGroup web = activity.findViewById(R.id.layout_web_land);
        // A second tap reuses the layout: it still has three children with the same child first,
        // and last_page is not overwritten.
        tapVideo(0);
        assertEquals(3, web.getChildCount());
        assertSame(activity.w, web.getChildAt(0));
        assertEquals("list_user", sp.getString("last_page", null));

        // the close button goes back to the page before
        web.findViewById(R.id.close_dialog).performClick();
        assertNull(activity.w);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("list_user", page());
        assertFalse(sp.getBoolean("showing_wiki", true));

        tapVideo(0);
        // Back from the web page also returns to the video list.
        activity.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("list_user", page());
    }

    @Test
    public void homeButtonShowsTheMenuInPortrait() {
        openCourse(1);
        // Home hides the video list, shows the menu and requests portrait orientation.
        tap(R.id.buttonHome);
        assertEquals(View.GONE, activity.findViewById(R.id.list_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_main).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
