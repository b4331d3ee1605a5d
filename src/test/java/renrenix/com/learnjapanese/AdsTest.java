/*
 * Tests ad timing, the ad-settings fetch, banners, the page timer, gem exchange and the small
 * listener classes against a launched MainActivity under Robolectric. A local HttpServer serves
 * the ad settings. An interstitial counts as shown only when a Unity Ads finish callback arrives
 * and inter_shown is refreshed.
 */
package renrenix.com.learnjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import renrenix.com.learnjapanese.util.AsynkTasks;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class AdsTest extends AppTest {

    private HttpServer server;
    private int shown;

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /** Serves the ad settings on 127.0.0.1 with the given status and body; the app is pointed at it. */
    private void serve(int status, String body) throws Exception {
        // Stopping first lets one test call serve twice with different replies.
        stopServer();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check_ads.php", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        sp.edit().putString("check_ads_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/check_ads.php").commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, each time running the main looper for 500 ms and then sleeping
        // 100 ms, and fails if done never turns true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private void countShows() {
        // Every call adds one more listener, so each test calls this once to keep the count exact.
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
            }

            public void onUnityAdsStart(String placementId) {
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                shown++;
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
    }

    /** Opens a dialog, which calls show_inters, with launch and the last interstitial the given ms ago. */
    private boolean showsAfter(long sinceLaunch, long sinceLast) {
        long now = System.currentTimeMillis();
        // Sets the launch and last-show times that far before now, so the ad rules see exact
        // elapsed times.
        sp.edit().putLong("app_opened", now - sinceLaunch).putLong("inter_shown", now - sinceLast).commit();
        int before = shown;
        tap(R.id.buttonInfo);
        activity.hideDialog();
        // A shown ad needs both a finish callback and an inter_shown stamp no older than now.
        return shown > before && sp.getLong("inter_shown", 0) >= now;
    }

    @Test
    public void interstitialFollowsItsTimeRules() {
        launch();
        countShows();
        // The defaults put the launch threshold between 64 s and 66 s and the gap between shows
        // between 299 s and 301 s.
        assertFalse(showsAfter(0, 400000));
        assertFalse(showsAfter(64000, 400000));
        assertTrue(showsAfter(66000, 400000));
        assertFalse(showsAfter(66000, 299000));
        assertTrue(showsAfter(66000, 301000));

        // With no active network no interstitial shows, even when both times allow it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(showsAfter(66000, 400000));
    }

    @Test
    public void launchFetchesTheAdSettingsThatTheInterstitialRulesUse() throws Exception {
        serve(200, "{\"first_inters\": 1000, \"inters_interval\": 2000, \"use_gplay_url\": 0}");
        // Zeroing check_ads makes launch fetch, overriding the fresh stamp written before each
        // test.
        sp.edit().putLong("check_ads", 0).commit();
        launch();
        assertTrue(sp.getLong("check_ads", 0) > 0);
        // The fetch runs in the background, so this waits for use_gplay_url. All three keys are
        // committed together, so the other two are then in place.
        waitFor(() -> sp.getInt("use_gplay_url", -1) == 0);
        assertEquals(1000, sp.getLong("first_inters", 0));
        assertEquals(2000, sp.getLong("inters_interval", 0));

        countShows();
        // With first_inters 1000 and inters_interval 2000, 1500 ms since launch and 2500 ms since
        // the last show pass both rules. 1500 ms since the last show fails the 2000 ms gap.
        assertTrue(showsAfter(1500, 2500));
        assertFalse(showsAfter(1500, 1500));
    }

    @Test
    public void failedAdSettingsFetchStoresNothing() throws Exception {
        launch();
        serve(500, "{\"first_inters\": 1000}");
        // get blocks until the task ends, so each fetch finishes before the next serve call.
        new AsynkTasks.CheckAds(activity).execute().get();
        serve(200, "not json");
        new AsynkTasks.CheckAds(activity).execute().get();
        // Neither the 500 reply nor the unparsable body leaves first_inters stored.
        assertFalse(sp.contains("first_inters"));
    }

    @Test
    public void bannersHideWhileOnlineAndUnderTheClickLimit() {
        launch();
        tap(R.id.linear_kanji);
        // With fresh click state the banner container is gone.
        assertEquals(View.GONE, dialog().findViewById(R.id.ad_container).getVisibility());

        sp.edit().putInt("currentClicks", 4).putLong("lastClick", System.currentTimeMillis()).commit();
        tap(R.id.linear_kanji);
        // Four clicks stamped now make the container visible.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void timerHidesTheAdRowOnWebPagesAndShowsItAfter() {
        launch();
        View adRow = activity.findViewById(R.id.list_ad_row);
        tap(R.id.linear_info);
        // Pausing and resuming restarts the timer, and two idle rounds let it run while the web
        // page is showing.
        controller.pause().resume();
        idle();
        idle();
        assertEquals(View.INVISIBLE, adRow.getVisibility());

        activity.onBackPressed();
        controller.pause().resume();
        idle();
        idle();
        assertEquals(View.VISIBLE, adRow.getVisibility());
    }

    @Test
    public void exchangeTakesTheCostAndShowsTheNewCountAfterTheLoadingDialog() throws Exception {
        sp.edit().putInt("curr_gems", 25).commit();
        launch();
        Dialog confirm = new Dialog(activity);
        confirm.show();
        // The listener ignores its view argument, so null is passed.
        new ConfirmExchangeListener(activity, confirm, "unlocked_btn4", 10).onClick(null);
        assertFalse(confirm.isShowing());
        assertTrue(sp.getBoolean("unlocked_btn4", false));
        assertEquals(15, sp.getInt("curr_gems", 0));

        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(activity.getString(R.string.exchange_msg), shadowOf(loading).getMessage().toString());
        // The on-screen count still shows 25 until the loading task finishes.
        assertEquals("25", text(R.id.amount_gems));
        // Waits out the 3000 ms sleep, after which onPostExecute shows 15.
        waitFor(() -> !loading.isShowing());
        assertEquals("15", text(R.id.amount_gems));

        Dialog other = new Dialog(activity);
        other.show();
        // Dismissing through the other listener leaves the 15 gems untouched.
        new DismissDialogListener(activity, other).onClick(null);
        assertFalse(other.isShowing());
        assertEquals(15, sp.getInt("curr_gems", 0));
    }

    @Test
    public void closeHandlersCloseTheDialog() {
        launch();
        tap(R.id.linear_hira);
        new HideDialogListener(activity).onClick(null);
        assertNull(dialog());

        tap(R.id.linear_hira);
        new SafeHideDialogListener(activity).onClick(null);
        assertNull(dialog());
        // With sp cleared, the safe handler must still return without throwing.
        activity.sp = null;
        new SafeHideDialogListener(activity).onClick(null);
    }

    @Test
    public void webClientKeepsLoadedPagesAndRetriesAtMostTwentyTimes() {
        launch();
        WebView web = new WebView(activity);
        WikiWebViewClient client = new WikiWebViewClient(activity, web);
        // page_started stays false, so each finish reloads the URL and counts one try, and nothing
        // is recorded.
        for (int i = 1; i <= 20; i++) {
            client.onPageFinished(web, "https://a.example/x");
            assertEquals(i, activity.pdf_tries);
            assertEquals("https://a.example/x", shadowOf(web).getLastLoadedUrl());
            assertTrue(activity.wiki_pages.isEmpty());
        }
        // The 21st finish no longer reloads. It falls through and records x.
        client.onPageFinished(web, "https://a.example/x");
        assertEquals(20, activity.pdf_tries);
        client.onPageStarted(web, "https://a.example/y", null);
        // y is recorded, the empty and data: URLs are skipped, and x is already listed.
        for (String url : new String[] {"https://a.example/y", "", "data:text/html,hi", "https://a.example/x"})
            client.onPageFinished(web, url);
        assertEquals(Arrays.asList("https://a.example/x", "https://a.example/y"), activity.wiki_pages);
    }

    @Test
    public void widthAnimatorSetsTheViewWidth() {
        launch();
        View view = activity.findViewById(R.id.amount_gems);
        ValueAnimator animator = ValueAnimator.ofInt(0, 120);
        animator.addUpdateListener(new WidthUpdateListener(activity, view));
        // Setting the fraction fires the update listener at once with the value 120.
        animator.setCurrentFraction(1f);
        assertEquals(120, view.getLayoutParams().width);
    }

    @Test
    public void lifecycleClosesTheMathPageStopsTheTimerAndMarksTheAppClosed() {
        launch();
        tap(R.id.linear_hira);
        sp.edit().putString("curr_page", "dialog_math").commit();
        // Pausing on the math page closes its dialog and clears curr_page.
        controller.pause();
        assertNull(dialog());
        assertEquals("", page());
        controller.stop();
        // stop drops the timer, and destroy then clears the appOpened flag.
        assertNull(activity.timer);
        sp.edit().putBoolean("appOpened", true).commit();
        controller.destroy();
        assertFalse(sp.getBoolean("appOpened", true));
    }
}
