/*
 * Holds two background tasks, each started with execute on the main thread. CreateLoadingTask
 * shows its dialog in onPreExecute, sleeps off the main thread and dismisses the dialog in
 * onPostExecute, so its public fields must be set before execute. CheckAds runs an HTTP GET and
 * copies selected JSON fields into the default shared preferences.
 */
package renrenix.com.learnjapanese.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import renrenix.com.learnjapanese.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsynkTasks {

    /**
     * Shows pd with its message for time_to_wait ms. After an "exchange" the gem counter is
     * refreshed.
     */
    public static class CreateLoadingTask extends AsyncTask<String, Void, Void> {
        public Activity activity;
        public ProgressDialog pd;
        public String message = "";
        public String task_desc = "";
        public int time_to_wait = 0;

        public CreateLoadingTask(Activity activity) {
            this.activity = activity;
            this.pd = new ProgressDialog(activity);
            // The dialog is not cancelable, so a back press cannot close it during the wait.
            this.pd.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // With time_to_wait 3000 the dialog stays up about three seconds, and the default
                // 0 returns at once.
                Thread.sleep(time_to_wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of clearing it, and the task then returns
                // early.
                Thread.currentThread().interrupt();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Any exception from dismiss is ignored, so the gem refresh below still runs.
                pd.dismiss();
            } catch (Exception ex) {
            }
            // For an exchange, the on-screen gem count is updated only here, after the wait, so
            // activity must then be a MainActivity.
            if (task_desc.equals("exchange"))
                ((MainActivity) activity).showGems();
        }
    }

    /**
     * Fetches the ad settings (first_inters and inters_interval in ms, use_gplay_url) as JSON from
     * the address in the "check_ads_url" preference and stores those it gets. On any failure
     * nothing is stored.
     */
    public static class CheckAds extends AsyncTask<Void, Void, Void> {
        public static final String DEFAULT_URL = "https://apps.example/check_ads.php";
        public SharedPreferences sp;

        public CheckAds(Activity activity) {
            this.sp = PreferenceManager.getDefaultSharedPreferences(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(sp.getString("check_ads_url", DEFAULT_URL)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // A non-200 reply, such as 500, returns before anything is parsed or stored.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return null;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // Copies 4096-byte chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; )
                        body.write(buf, 0, n);
                }
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                SharedPreferences.Editor editor = sp.edit();
                // Each key is optional, and a missing key keeps its stored value. A value of the
                // wrong type throws before commit, so nothing from that reply is stored.
                if (json.has("first_inters"))
                    editor.putLong("first_inters", json.getLong("first_inters"));
                if (json.has("inters_interval"))
                    editor.putLong("inters_interval", json.getLong("inters_interval"));
                if (json.has("use_gplay_url"))
                    editor.putInt("use_gplay_url", json.getInt("use_gplay_url"));
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
