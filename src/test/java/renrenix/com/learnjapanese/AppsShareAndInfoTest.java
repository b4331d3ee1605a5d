/*
 * Tests the other-apps dialog, the share, rate and legal links, the info web page with its link
 * history and back navigation, and the offline message. Started intents are read from the
 * Robolectric activity shadow. Package manager setup decides which links resolve, which drives the
 * store-link fallback.
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AppsShareAndInfoTest extends AppTest {

    private Intent started() {
        // Each call removes the intent it returns, so successive calls read successive launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Only https links have an app to open them; market links have none. */
    private void onlyBrowserInstalled() {
        // With checkActivities on, starting an intent that no activity matches fails instead of
        // being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void otherAppsShowTwoTilesARowAndOpenTheStoreListing() {
        sp.edit().putString("uid", "seeded").commit();
        launch();
        tap(R.id.linear_apps2);
        assertEquals("dialog_apps", page());
        assertTrue(sp.getBoolean("apps_shown", false));
        ViewGroup apps = dialog().findViewById(R.id.layout_apps);
        int rows = apps.getChildCount();
        // Thirteen rows come out, and the first row holds two tiles, each an image followed by its
        // name.
        assertEquals(13, rows);
        ViewGroup tile = (ViewGroup) ((ViewGroup) apps.getChildAt(0)).getChildAt(1);
        assertEquals(2, ((ViewGroup) apps.getChildAt(0)).getChildCount());
        assertEquals("Math tutorials", ((TextView) tile.getChildAt(1)).getText().toString());
        // The image still shows the loading drawable because launch pauses Glide's requests.
        assertEquals(R.drawable.loading, shadowOf(((ImageView) tile.getChildAt(0)).getDrawable()).getCreatedFromResId());

        tile.performClick();
        // Tapping a tile opens the market link built from its package name.
        assertEquals(Uri.parse("market://details?id=com.examplecorp.learnmathtutorials"), started().getData());

        // opening the dialog again adds no tiles twice
        activity.hideDialog();
        tap(R.id.linear_apps2);
        assertEquals(rows, ((ViewGroup) dialog().findViewById(R.id.layout_apps)).getChildCount());
    }

    @Test
    public void otherAppsNamesFollowTheLanguage() {
        launch();
        // The language changes after launch, so the names are chosen when the dialog opens.
        sp.edit().putString("language", "es").commit();
        tap(R.id.linear_apps2);
        ViewGroup tile = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog().findViewById(R.id.layout_apps)).getChildAt(0)).getChildAt(0);
        assertEquals("Dibujo y pintura", ((TextView) tile.getChildAt(1)).getText().toString());
    }

    @Test
    public void storeLinkFallsBackToTheWebListingWithoutAStoreApp() {
        launch();
        onlyBrowserInstalled();
        tap(R.id.linear_rate);
        // No app handles the market link, so the web listing opens instead.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=renrenix.com.learnjapanese"), started().getData());
    }

    @Test
    public void shareRateAndLegal() {
        launch();
        // Both share controls build the same chooser around a plain-text send of the message
        // followed by the package name.
        for (int id : Arrays.asList(R.id.buttonShare, R.id.linear_share)) {
            tap(id);
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(activity.getString(R.string.viewdInClean) + "renrenix.com.learnjapanese",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }

        tap(R.id.linear_rate);
        assertEquals(Uri.parse("market://details?id=renrenix.com.learnjapanese"), started().getData());

        tap(R.id.linear_legal);
        Intent legal = started();
        assertEquals(Intent.ACTION_VIEW, legal.getAction());
        assertEquals(Uri.parse("https://apps.example/policy.php"), legal.getData());
    }

    @Test
    public void infoPageRecordsLinksShowsTheErrorPageAndStepsBack() {
        launch();
        tap(R.id.linear_info);
        assertEquals("dialog_web", page());
        assertTrue(sp.getBoolean("showing_wiki", false));
        WebView web = dialog().findViewById(R.id.web_view_math);
        // Opening the info page loads the Wikipedia article on the Japanese language.
        assertEquals("https://en.wikipedia.org/wiki/Japanese_language", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String page : Arrays.asList("https://a.example/1", "https://a.example/2", "https://a.example/3")) {
            // Each link is handled by starting an external view and is appended to wiki_pages.
            assertTrue(client.shouldOverrideUrlLoading(web, page));
            assertEquals(Uri.parse(page), started().getData());
        }
        assertEquals(Arrays.asList("https://a.example/1", "https://a.example/2", "https://a.example/3"), activity.wiki_pages);

        // An error on the page swaps in the bundled error page from assets.
        client.onReceivedError(web, -2, "failed", "https://a.example/3");
        assertEquals("file:///android_asset/errorpage/index.html", shadowOf(web).getLastLoadedUrl());

        // Back from the error page loads 2, and the next back loads 1 and leaves one entry in the
        // list.
        activity.onBackPressed();
        assertEquals("https://a.example/2", shadowOf(web).getLastLoadedUrl());
        activity.onBackPressed();
        assertEquals("https://a.example/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, activity.wiki_pages.size());
        // A back with one entry left closes the dialog, empties the list, and clears showing_wiki
        // and curr_page.
        activity.onBackPressed();
        assertNull(dialog());
        assertTrue(activity.wiki_pages.isEmpty());
        assertFalse(sp.getBoolean("showing_wiki", true));
        assertEquals("", page());

        tap(R.id.linear_info);
        // The close button inside the web dialog also closes it.
        dialog().findViewById(R.id.close_dialog).performClick();
        assertNull(dialog());
    }

    @Test
    public void infoPageOfflineShowsOnlyTheMessage() {
        launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the info tap show only the no_connex3 message dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.linear_info);
        assertNull(dialog());
        assertEquals(activity.getString(R.string.no_connex3),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextBody)).getText().toString());
    }
}
