/*
 * Hosts the whole Japanese-learning app in one activity: a home menu whose buttons open in-place
 * screens for kana, kanji and vocabulary quizzes, category lists, settings, an app list, video
 * course lists and a web page, plus a landscape web view and the YouTube player. Most screens open
 * through createDialog, which empties the shared layout_dialog container and inflates a layout
 * chosen by name, and close through hideDialog. Navigation state lives in the default
 * SharedPreferences under keys such as curr_page, last_page, on_dismiss, showing_youtube and
 * showing_wiki; the openers write them and onBackPressed reads them to decide what Back undoes. A
 * one-second CountDownTimer started by createTimer hides or restores ad views from the same flags,
 * and gems earned through addGem pay for locked backgrounds and button styles.
 */
package renrenix.com.learnjapanese;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import renrenix.com.learnjapanese.util.AdapterCategory;
import renrenix.com.learnjapanese.util.AdapterCourse;
import renrenix.com.learnjapanese.util.AdapterGridHiragana;
import renrenix.com.learnjapanese.util.AdapterGridVoca;
import renrenix.com.learnjapanese.util.AsynkTasks;
import renrenix.com.learnjapanese.util.CallPhpServer;
import renrenix.com.learnjapanese.util.Categoria;
import renrenix.com.learnjapanese.util.CustomCate;
import renrenix.com.learnjapanese.util.CustomJapan;
import renrenix.com.learnjapanese.util.DuhnnApps;
import renrenix.com.learnjapanese.util.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Extends YouTubeBaseActivity so that a YouTubePlayerView inside this activity can initialise, and
 * takes the player callbacks itself; both callbacks act on the current video_id.
 */
public class MainActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * Asset file name for the main font; onCreate loads it into the static typeface, and
	 * getDefaultTypeface decodes it again on every call.
	 */
	public static String TYPEFACE = "arial.ttf";
	// ///////////////////////////////////////////
	public static int TIME_RUNE = 210000;
	/**
	 * Filled by onCreate and read elsewhere as MainActivity.typeface, so it is null until the
	 * first onCreate has run.
	 */
	public static Typeface typeface;
	/**
	 * Font from the "mono.ttf" asset, used for the section titles and for the gem and record
	 * counters.
	 */
	public static Typeface typeface2;
	public static String tag = "examplecorp.com.wishes";
	/**
	 * Stored under "timeToWait" by onCreate on every start.
	 */
	public int timeToNext = 470000;
	/**
	 * Click cap that loadBannerAd and load_top_ad compare with getUserClicks; displayAd compares
	 * against its own limit of 5.
	 */
	public int MAX_CLICKS = 4;
	/**
	 * onCreate takes its first two characters, so it must be at least two characters long; "es"
	 * halves TIME_RUNE and stores "es" as the language, anything else stores "en".
	 */
	public String lang = "en";

	// //////////////////////////////////////////////
	public TextToSpeech ttobj = null;
	/**
	 * The single ticker that toggles ad visibility; createTimer cancels any earlier one before
	 * replacing it, finishTimer cancels it, and onStop cancels it and sets it to null.
	 */
	public CountDownTimer timer = null;
	// videos
	public String video_id = "";
	/**
	 * When true, onBackPressed leaves full screen before hiding the player.
	 */
	public boolean is_full_screen = false;
	/**
	 * Sound id returned by SoundPool.load in onCreate; stays 0 if the pool could not be built.
	 */
	public int applause;

	// /////////////////////////////////////////////////////////////////////////////////
	public YouTubePlayer player;
	/**
	 * Hidden by onInitializationFailure when it is non-null.
	 */
	public YouTubePlayerView youTubeView;
	// ////////////////////////////////////////////
	public SoundPool soundpool;
	/**
	 * Set to this in onCreate and again in onResume; most helpers use it as their Context instead
	 * of this.
	 */
	public Activity activity;
	/**
	 * Set to true once the native player failed and playback moved to the web fallback.
	 */
	public boolean failed_yout = false;
	// ////////////////////////////////////
	public WebView w;
	/**
	 * Default shared preferences, assigned in onCreate before the first member that reads it and
	 * fetched again in onResume.
	 */
	public SharedPreferences sp;
	public int pdf_tries = 0;
	// pages
	public ArrayList<String> wiki_pages = new ArrayList<String>();
	// ad renrenix
	public LinearLayout saved_duhnn_ad = null;
	/**
	 * Unity Ads placement id that show_inters checks with isReady and then shows.
	 */
	public String placement_inters_unity = "video";

	/**
	 * @return The font to use throughout the app, loaded from the assets.
	 */
	public static Typeface getDefaultTypeface(Activity activity) {
		// Unlike the cached typeface field, each call decodes the asset again and returns a new
		// object.
		return Typeface.createFromAsset(activity.getAssets(), TYPEFACE);
	}

	/**
	 * Opens a URL in a new full-size WebView inside layout_web_land, forces sensor landscape and
	 * records the move under curr_page "cat_youtube" so onBackPressed can undo it. The activity
	 * passed in must be a MainActivity, because the error path and the field assignment below cast
	 * it.
	 */
	public static void playYoutube(final String url, final Activity activity) {


		// land_url keeps the requested address; showing_wiki true makes every timer tick hide the
		// ads while this page is up.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("land_url", url).commit();

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("showing_wiki", true).commit();

		final int currentOrientation = activity.getResources()
				.getConfiguration().orientation;

		// onBackPressed's cat_youtube branch sets the orientation back to SENSOR.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		// The loading indicator stays visible until onPageFinished hides it.
		activity.findViewById(R.id.info_loading).setVisibility(View.VISIBLE);

		((TextView) activity.findViewById(R.id.tv_info3)).setTypeface(Typeface
				.createFromAsset(activity.getAssets(), "arial.ttf"));

		activity.findViewById(R.id.layout_web_land).setVisibility(View.VISIBLE);

		activity.findViewById(R.id.close_dialog).setVisibility(View.VISIBLE);

		// Close goes through onBackPressed, whose cat_youtube branch destroys this web view and
		// restores last_page.
		activity.findViewById(R.id.close_dialog).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.onBackPressed();
					}
				});

		// A fresh WebView for each call; the loop further down trims older children out of the
		// container before this one is inserted at index 0.
		WebView webview = new WebView(activity);
		/**
		 * Try load the URL
		 */
		try {
			webview.setVisibility(View.VISIBLE);
			// The cache is cleared here and LOAD_NO_CACHE is set below, so each open fetches the
			// page anew.
			webview.clearCache(true);
			webview.destroyDrawingCache();
			webview.setWebViewClient(new WebViewClient() {
				// Returning true after loadUrl keeps every followed link inside this same view
				// instead of handing it to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view,
						WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					super.onPageStarted(view, url, favicon);
				};

				// Runs for each finished page, including ones reached by links, so curr_website
				// always holds the latest address shown.
				@Override
				public void onPageFinished(WebView view, String url) {

					// Hide Loading
					activity.findViewById(R.id.info_loading).setVisibility(
							View.GONE);

					// Set URL
					PreferenceManager.getDefaultSharedPreferences(activity)
							.edit().putString("curr_website", url).commit();

					super.onPageFinished(view, url);
				}

				@Override
				public void onPageCommitVisible(WebView view, String url) {
					super.onPageCommitVisible(view, url);
				}
			});

			// The settings allow JavaScript, windows opened by script, DOM storage and file
			// access, and enable pinch zoom while hiding the on-screen zoom buttons.
			webview.getSettings().setPluginState(WebSettings.PluginState.ON);
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webview.getSettings().setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
			webview.getSettings().setAppCachePath(
					activity.getCacheDir().getAbsolutePath());
			webview.getSettings().setAllowFileAccess(true);
			webview.getSettings().setAppCacheEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setUseWideViewPort(true);

			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDisplayZoomControls(false);

			webview.loadUrl(url);

		} catch (Exception e) {
			e.printStackTrace();

			((MainActivity) activity).showMessage(activity.getResources()
					.getString(R.string.err_loading_web));
		}
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Matching the parent and centring makes the page fill layout_web_land.
		rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webview.setLayoutParams(rp);

		try {
			// Removes children from the front until two remain, so only the two views at the end
			// of layout_web_land survive. Example: [old web view, A, B] has three children, index
			// 0 is removed to leave [A, B], and the new view then goes in at index 0, giving [new,
			// A, B]. Errors, such as a missing layout, are ignored.
			while (((RelativeLayout) activity.findViewById(R.id.layout_web_land))
					.getChildCount() > 2) {

				((RelativeLayout) activity.findViewById(R.id.layout_web_land))
						.removeViewAt(0);
			}
		} catch (Exception e) {
		}

		((RelativeLayout) activity.findViewById(R.id.layout_web_land))
				.addView(webview, 0);
		((MainActivity) activity).w = webview;

		// Update last page
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// last_page changes only when the current page is not already cat_youtube, so a second
		// call in a row keeps the original return target instead of pointing Back at the video
		// page itself.
		if (!sp.getString("curr_page", "").equals("cat_youtube"))
			sp.edit()
					.putString("last_page", sp.getString("curr_page", ""))
					.commit();

		// Written last so the next Back press takes the cat_youtube branch of onBackPressed.
		sp.edit().putString("curr_page", "cat_youtube").commit();
	}

	/**
	 * Counts times_applause down from its default of 4 on each call and awards one gem when the
	 * counter is already at 0 or below, then resets it to 4. From a fresh state, calls one to four
	 * move it 4→3→2→1→0 and the fifth call awards the gem, so one gem per five calls.
	 */
	public void addGem() {
		int times_applause = sp.getInt("times_applause", 4);

		if (times_applause <= 0) {

			int curr_gem = sp.getInt("curr_gems", 0) + 1;

			sp.edit().putInt("curr_gems", curr_gem).commit();

			// Refreshes the home counter right after the stored total changes.
			showGems();

			// reset
			sp.edit().putInt("times_applause", 4).commit();

			// applause
			try {
				// Plays only while sound_active, toggled in the settings dialog, is on: volume 0.3
				// on both channels, no loop, normal rate. A null pool throws here and the
				// exception is printed.
				if (sp.getBoolean("sound_active", true))
					soundpool.play(applause, 0.3f, 0.3f, 0, 0, 1.0f);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			sp.edit().putInt("times_applause", times_applause - 1).commit();
		}

	}

	/**
	 * Applies one of four drawable styles to every home button and recolours the tv_1 to tv_19
	 * labels. Values 1 to 4 select yellow, white, red and pink; any other value keeps the yellow
	 * drawable but is still stored. Styles 3 and 4 get white text, all others black.
	 */
	public void change_button_style(int id_color_style) {

		Drawable d = getResources().getDrawable(R.drawable.custom_btn_yellow);

		switch (id_color_style) {

		// yellow
		case 1:
			d = getResources().getDrawable(R.drawable.custom_btn_yellow);
			break;

		// white
		case 2:
			d = getResources().getDrawable(R.drawable.custom_btn_white);
			break;

		// red
		case 3:
			d = getResources().getDrawable(R.drawable.custom_btn_red);
			break;

		// pink
		case 4:
			d = getResources().getDrawable(R.drawable.custom_btn_pink);
			break;
		}

		findViewById(R.id.linear_voca_cat).setBackground(d);
		findViewById(R.id.linear_hira).setBackground(d);
		findViewById(R.id.linear_kanji).setBackground(d);
		findViewById(R.id.linear_kanji_cate).setBackground(d);
		findViewById(R.id.linear_kata).setBackground(d);
		findViewById(R.id.linear_share).setBackground(d);
		findViewById(R.id.linear_rate).setBackground(d);
		findViewById(R.id.linear_apps).setBackground(d);
		findViewById(R.id.linear_apps2).setBackground(d);
		findViewById(R.id.linear_voca).setBackground(d);
		findViewById(R.id.linear_info).setBackground(d);
		findViewById(R.id.linear_video).setBackground(d);
		findViewById(R.id.linear_legal).setBackground(d);

		// Black text for the light styles; 3 and 4 switch to white below.
		int color_text = R.color.black;

		if (id_color_style == 3 || id_color_style == 4)
			color_text = R.color.white;

		// getIdentifier returns 0 for a name with no id and findViewById(0) gives null, so labels
		// missing from the layout are skipped and the loop goes on.
		for (int i = 1; i <= 19; i++)
			try {
				if (findViewById(getResources().getIdentifier("tv_" + i, "id",
						getPackageName())) != null)
					((TextView) findViewById(getResources().getIdentifier(
							"tv_" + i, "id", getPackageName())))
							.setTextColor(getResources().getColor(color_text));
			} catch (Exception ex) {
			}

		// onCreate reads this key back to restore the style on the next start.
		sp.edit().putInt("curr_btn_style", id_color_style).commit();

	}

	/**
	 * Initialises Unity Ads once per process; the isInitialized guard keeps the repeated calls
	 * from onCreate and onResume from adding another listener or initialising again. Failures are
	 * only printed.
	 */
	public void check_ads_init(final Activity activity) {
		try {

			if (!UnityAds.isInitialized()) {
				UnityAds.setDebugMode(false);
				UnityAds.addListener(new UnityAdsListener());
				UnityAds.initialize(activity.getApplicationContext(),
						"YOUR_UNITY_GAME_ID", false);
			}
		} catch (Exception ex) {
			try {
				ex.printStackTrace();
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}

	/**
	 * Shows the named layout as the current dialog and returns its view. Order: a possible
	 * interstitial, stop the timer, hide the secondary dialog, empty layout_dialog, inflate,
	 * position, then grow the width by animation. A name with no layout resource resolves to id 0,
	 * and getLayout then throws.
	 */
	public View createDialog(String layout) {

		show_inters();

		// The timer is cancelled here and hideDialog does not start it again; createTimer in
		// onResume does.
		finishTimer();
		hideDialog2();

		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout pop_layout = ((RelativeLayout) findViewById(R.id.layout_dialog));

		// Remove all layouts first
		if (pop_layout.getChildCount() > 0)
			pop_layout.removeAllViews();

		// With a non-null root the inflater attaches the layout to it and returns that root, so
		// the result is the to_inflate view when it is found and the new layout itself otherwise.
		final View v = li
				.inflate(getResources().getLayout(getResources().getIdentifier(
						layout, "layout", getPackageName())),
						((ViewGroup) findViewById(R.id.to_inflate)));

		int last_ad_h = sp.getInt("last_ad_height", 0);

		int margin = getResources().getDimensionPixelOffset(
				R.dimen.paddingButton);
		int margin_top = getResources().getDimensionPixelOffset(
				R.dimen.paddingButton2);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		RelativeLayout main = (RelativeLayout) findViewById(R.id.relLayoutMain);
		// Width in dp; before the first layout pass getWidth() is 0, so the narrow branch is
		// taken.
		float dpWidth = main.getWidth() / dm.density;

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The top margin is the height of ad_main plus paddingButton2, so the dialog starts below
		// that strip. Example: 1080 px at density 3 is 360 dp, above 335, so side margins are
		// kept; 720 px at density 2.25 is 320 dp, so they are dropped.
		LinearLayout main2 = (LinearLayout) findViewById(R.id.ad_main);

		// Wide screens keep side margins
		if (dpWidth > 335)
			rlParams.setMargins(margin, main2.getHeight() + margin_top, margin,
					margin);
		else
			rlParams.setMargins(0, main2.getHeight() + margin_top, 0, margin);

		rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		pop_layout.setGravity(Gravity.CENTER);
		pop_layout.setLayoutParams(rlParams);
		pop_layout.setAlpha(1f);

		// addView throws if v already has a parent, as when the inflater returned the attached
		// root; the exception is printed and the view stays where it is.
		try {
			pop_layout.addView(v);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		pop_layout.setVisibility(View.VISIBLE);
		v.setVisibility(View.VISIBLE);
		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_shadow));

		try {
			// The width starts at 0 and the animator widens it to the width of relLayoutMain over
			// 250 ms.
			v.getLayoutParams().width = 0;

			int endX = ((RelativeLayout) findViewById(R.id.relLayoutMain))
					.getWidth();

			try {
				// getAnimation() returns null when no view animation is set; the resulting
				// exception is swallowed.
				v.getAnimation().cancel();
			} catch (Exception ex) {
			}

			// Grow the dialog width from zero to the screen width
			ValueAnimator animator = ValueAnimator.ofInt(v.getMeasuredWidth(), endX);
			animator.addUpdateListener(new AnimatorUpdateListener() {

				int startX = v.getMeasuredWidth();

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int animatedValue = (Integer) animation
							.getAnimatedValue();
					// For any non-negative start width the minimum is the animated value itself,
					// so the width follows the animator. Example: start 200 and value 540 give
					// min(740, 540) = 540.
					int newWidth = Math.min(startX + animatedValue, animatedValue);

					// Only growth is applied, so a value below the current width leaves the layout
					// untouched.
					if (newWidth > v.getLayoutParams().width) {
						ViewGroup.LayoutParams layoutParams = v
								.getLayoutParams();
						layoutParams.width = newWidth;
						v.setLayoutParams(layoutParams);
					}
				}
			});
			animator.setDuration(250);
			animator.start();

			// setOnClickListener also marks the view clickable, so taps on the dialog body are
			// consumed instead of reaching the views behind it.
			v.findViewById(R.id.layoutDialog).setOnClickListener(null);

		} catch (Exception ex) {

		}

		// Opening any dialog clears showing_youtube, so timer ticks stop hiding ads on account of
		// the player.
		sp.edit().putBoolean("showing_youtube", false)
				.commit();

		return v;
	}

	/**
	 * Replaces the shared timer with one of 100 s and 1 s ticks; onFinish calls this method again,
	 * so it keeps ticking until finishTimer or onStop cancels it.
	 */
	public void createTimer() {
		try {
			if (timer != null)
				timer.cancel();
		} catch (Exception ex2) {
		}
		timer = new CountDownTimer(100000, 1000) {

			@Override
			public void onFinish() {
				createTimer();
			}

			@Override
			public void onTick(long millisUntilFinished) {

				// Reads the preferences fresh on every tick, so flags changed by dialogs take
				// effect within a second.
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(activity);

				// Youtube or web screen
				if (sp.getBoolean("showing_youtube", false) || sp.getString("curr_page", "").equals("dialog_web") || sp.getBoolean("showing_wiki", false))
					hideAd();
				else {
					// show the ads hidden before
					try {
						// Only views left INVISIBLE by hideAd come back; views set to GONE
						// elsewhere stay hidden.
						if (saved_duhnn_ad != null && saved_duhnn_ad.getVisibility() == View.INVISIBLE)
							saved_duhnn_ad.setVisibility(View.VISIBLE);
						View alarm_list_ad = findViewById(R.id.list_ad_row);
						if (alarm_list_ad != null && alarm_list_ad.getVisibility() == View.INVISIBLE)
							alarm_list_ad.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		};

		timer.start();
	}

	/**
	 * Tears down both web surfaces: the dialog_web view is kept but blanked, with its history and
	 * wiki_pages cleared, while the landscape view from playYoutube is hidden, destroyed and
	 * dropped from w.
	 */
	public void destroyWebview() {

		WebView webview = (WebView) findViewById(R.id.web_view_math);

		if (webview != null) {
			wiki_pages.clear();
			webview.destroyDrawingCache();
			webview.clearHistory();
			// Replacing the page with empty HTML stops the old page while the view itself is kept
			// for reuse.
			webview.loadData("", "text/html", null);
		}

		if (w != null)
			try {

				activity.findViewById(R.id.layout_web_land).setVisibility(
						View.GONE);

				w.destroyDrawingCache();
				w.clearHistory();
				w.loadData("", "text/html", null);
				w.setVisibility(View.GONE);
				// After destroy() the view cannot be reused, so w is cleared right after and later
				// calls skip this block.
				w.destroy();
				w = null;
			} catch (Exception e) {
			}

	}

	/**
	 * Goes on only when CallPhpServer.isOnline is true and fewer than 5 recent clicks are
	 * recorded; loadBannerAd then applies its own MAX_CLICKS check. Any exception, such as a
	 * missing relLayoutMain, is swallowed.
	 */
	public void displayAd(View v) {
		try {
			if (CallPhpServer.isOnline(activity)
					&& getUserClicks() < 5) {

				DisplayMetrics dm = activity.getResources().getDisplayMetrics();
				RelativeLayout main = (RelativeLayout) findViewById(R.id.relLayoutMain);
				float dpWidth = main.getWidth() / dm.density;

				loadBannerAd(v);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Cancels without clearing the field, so createTimer can later replace it.
	 */
	public void finishTimer() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception ex3) {
			}
		}
	}

	/**
	 * Returns the stored click count, first zeroing it when more than five minutes (300,000 ms)
	 * have passed since lastClick. With no lastClick stored the difference is the whole current
	 * time, so the count is reset to 0. Math.abs also treats a lastClick five minutes or more in
	 * the future as stale.
	 */
	public int getUserClicks() {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// update clicks
		if (Math.abs(System.currentTimeMillis()
				- sp.getLong("lastClick", 0)) > ((1000 * 60) * 5)) {
			sp.edit().putInt("currentClicks", 0).commit();
		}

		return sp.getInt("currentClicks", 0);

	}

	/**
	 * Builds the whole video catalogue in a fixed order, adds a language prefix to names, keeps
	 * only entries of the requested type with a non-empty YouTube id, and marks favourites. Each
	 * call creates new Video objects, so prefixes never pile up across calls.
	 */
	public ArrayList<Video> getVideos(String type) {
		ArrayList<Video> full_list = new ArrayList<Video>();

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity);

		boolean is_spanish = sp.getString("language", "en").equals("es");
		boolean show_sp = sp.getBoolean("show_sp", false);

		// Entries are grouped by their type string; the caller's type selects one group, in the
		// order the entries are added here.
		full_list.add(new Video("videos5", "Y_vE6jel8kU",
				"#1: The Kana", "Japanese From Some Guy", 0));

		full_list.add(new Video("videos5", "ua-dGCNwWhQ",
				"#2: My First Japanese Sentence!"));

		full_list.add(new Video("videos5", "Ki9S8wUiNrc",
				"#3: 好き and 好きではありません"));

		full_list.add(new Video("videos5", "xzie4HAZMXU",
				"#4: Asking questions with か"));

		full_list.add(new Video("videos5", "bTnVMnja5DY", "#5: Ko-So-A-Do"));

		full_list.add(new Video("videos5", "HHpr_riLSz4",
				"#6: Showing possession with の"));

		full_list.add(new Video("videos5", "PorIm1TGTqM",
				"#7: Describing direction and movement with に and へ"));

		full_list.add(new Video("videos5", "Tn2_TL7qtpc",
				"#8: Using に to describe location"));

		full_list.add(new Video("videos5", "P9Js4xd1wBY",
				"#9: A note on Japanese verbs"));

		full_list.add(new Video("videos5", "kOZXHLCi9kE", "#10: The ます-form"));

		full_list.add(new Video("videos5", "Vq7RIeimsTs",
				"#11: Making verbs negative with ません"));

		full_list.add(new Video("videos5", "s04U5kDj7m4",
				"#12: Making verbs negative with ない"));

		full_list.add(new Video("videos5", "EdjDJrHenbY",
				"#13: い and な adjectives"));

		full_list.add(new Video("videos5", "EznGh_8KRW4",
				"#14: Using verbs with を"));

		full_list.add(new Video("videos5", "EkY7AXArkMY",
				"#15: Talking about abilities with こと が できる"));

		full_list.add(new Video("videos5", "ofif73yZ0NY",
				"#16: The potential form"));

		full_list.add(new Video("videos5", "_zk0IoxKUpw",
				"#17 Cause and Effect with から"));

		full_list.add(new Video("videos5", "Rp2H-8RKHB8",
				"#18: Cause and effect with ので"));

		full_list.add(new Video("videos5", "Wk4O98B1pXM",
				"#19: The formal past-tense with ました"));

		full_list.add(new Video("videos5", "q7o61vowa1g",
				"#20: The informal past-tense"));

		full_list.add(new Video("videos5", "0RIjFyf_mUI",
				"#21: The Formal Nevative Past Tense"));

		full_list.add(new Video("videos5", "CRPBBa4OgGM",
				"#22: Informal Negative Past Tense"));

		full_list.add(new Video("videos5", "zOcfFonaABI",
				"#23: Gaining the ability to do something"));

		full_list.add(new Video("videos5", "W1_c5qM_AE8", "#24 - Wh-questions"));

		full_list.add(new Video("videos5", "XZylzTX4xbI",
				"#25: Talking about past experiences"));

		full_list.add(new Video("videos5", "y9Pa0orrLwc",
				"#26: Making suggestions"));

		full_list.add(new Video("videos5", "OI6hCG5fy2E",
				"#27: Giving and receiving"));

		full_list.add(new Video("videos5", "vOrZKpBwcTg",
				"#28: Giving advice and making suggestions"));

		full_list.add(new Video("videos5", "6jZ1Q_c19L0", "#29: The て-form"));

		full_list.add(new Video("videos5", "90jOrTxRzss", "#30: Giving commands"));

		full_list.add(new Video("videos5", "Widf3QhXmQI",
				"#31: Listing off actions with て"));

		full_list.add(new Video("videos5", "lN94C6UTn6Q",
				"#32: Ongoing Actions"));

		full_list.add(new Video("videos5", "vqC1MftuJnM",
				"#33: The past-progressive with ～ていました"));

		full_list.add(new Video("videos5", "dRyUNByAfkc",
				"#34: ～てあげる ～てもらう and ～てくれる"));

		full_list.add(new Video("videos5", "S39OHAIMLEc",
				"#34 part 2: Using ～てもらう"));

		full_list.add(new Video("videos5", "CRLBMXrlDOM",
				"#34 part 3: てくれる"));

		full_list.add(new Video("videos5", "dQDGOXcsVok", "#35"));

		full_list.add(new Video("videos5", "d4mS-rcHWxc",
				"#36: Describing 'how to do' something"));

		full_list.add(new Video("videos5", "Y5mDpHpfAdY",
				"#37: Describing our thoughts and feelings"));

		full_list.add(new Video("videos5", "7j3tQ0zC_Z8",
				"#38: Making 'if' sentences (part 1)"));

		full_list.add(new Video("videos5", "wQh8NCLJ_SA",
				"#38: Making 'if' sentences (part 2)"));

		full_list.add(new Video("videos5", "NoJDJWAymOk",
				"#39: The ば conditional (part 1)"));

		full_list.add(new Video("videos5", "bIh06ETpBms",
				"#39: The ば conditional (part 2)"));

		full_list.add(new Video("videos5", "UjBr_m0mbxo",
				"#40: Talking about plans with つもり"));

		full_list.add(new Video("videos5", "MXsxe2ixzxQ",
				"#41: How to ask for Permission"));

		full_list.add(new Video("videos5", "vTKl2aWaoak", "#42 - Until and By"));

		full_list.add(new Video("videos5", "D_h8MQCreTI",
				"#43 - How to talk about your intentions"));

		full_list.add(new Video("videos5", "ESqc2YuDSOk",
				"#44: が and けど"));

		full_list.add(new Video("videos5", "Mrrz2itI9ys",
				"#45: Using すぎる to describe excess"));

		full_list.add(new Video("videos5", "DPWlAThRLMo",
				"#46: Describing location with 上, 下, 右, and 左"));

		full_list.add(new Video("videos5", "c1QbwH0LA9w",
				"#47 (part 1): Making comparisons"));

		full_list.add(new Video("videos5", "H7QKmxs0pXQ",
				"#47 (part 2): Making Comparisons"));

		full_list.add(new Video("videos5", "B3jv70N6XRo",
				"#47 (part 3): Making comparisons"));

		full_list.add(new Video("videos5", "32kTJXoRQkI",
				"#48 - Using ~てみる"));

		full_list.add(new Video("videos5", "dIJ1rhqNKu0",
				"#49 (part 1): Describing how something looks, sounds, or seems"));

		full_list.add(new Video("videos5", "aVYnBxCGgyc",
				"#49 (part 2): Look, sound, and seem"));

		full_list.add(new Video("videos5", "C_gEyuByd_w",
				"#50: \"while\" with ながら"));

		full_list.add(new Video("videos5", "sHD7F25sfO4",
				"#50: 'while' with ながら"));

		full_list.add(new Video("videos5", "_cM4Gl5-mRM",
				"#51: Easy to ~ and Difficult to ~"));

		full_list.add(new Video("videos5", "3Y05uLsiji0",
				"#52: Whether to ~ or not with かどうか"));

		full_list.add(new Video("videos5", "00cBUQkSmTI",
				"#53 (part 1): Beginning, continuing, and ending an action"));

		full_list.add(new Video("videos5", "YTtfNy1iNXw",
				"#53 (part 2): Continuing an action with つづける"));

		full_list.add(new Video("videos5", "J6Yit6WUmhQ",
				"#53 part 3: Ending an action with ～おわる"));

		full_list.add(new Video("videos5", "-MEXUF0oeN8",
				"#56: 'must not' with てはいけない"));

		full_list
				.add(new Video(
						"videos5",
						"f74BWYUBv_Q",
						"#57: Must do with ～なくてはいけない and ～なければならない"));

		full_list.add(new Video("videos5", "HGTCyRBx0yM",
				"#58: The Passive Voice"));

		full_list
				.add(new Video("videos5", "6k2_1iXEHkw",
						"#54: Making decisions with ～ことにする"));

		full_list.add(new Video("videos5", "WjuiVcTTLCI",
				"#55: Anytime, anywhere with でも"));

		full_list.add(new Video("videos5", "govZG3kp47c",
				"Quick and Easy Beginner Japanese Lessons: Nouns + と"));

		full_list.add(new Video("videos5", "evgp4dp5tk4",
				"Quick and Easy Beginner Japanese Lessons: Using を with nouns"));

		full_list.add(new Video("videos5", "0jFwhDzp8Vw",
				"Intermediate Japanese Lessons: 違うVs間違える"));

		full_list.add(new Video("videos5", "uiTJ4R-4Sks", "ようこそ！"));

		full_list.add(new Video("videos5", "qNN2_tW2v2I",
				"Intermediate Japanese Lessons: Using polite Japanese"));

		full_list
				.add(new Video("videos5", "AY8UdB4UpjY",
						"Quick and Easy Beginner Japanese Lessons: ～か～か (how to say 'or')"));

		full_list.add(new Video("videos5", "IUUpb96hchI",
				"Intermediate Japanese Lessons: ちょっとも～ない"));

		full_list
				.add(new Video("videos5", "26KtlZVhwLY",
						"Quick and Easy Beginner Japanese Lessons: だれか、だれでも、だれも～ない"));

		full_list
				.add(new Video("videos5", "8Kq0gbsN1gc",
						"Intermediate Japanese Lessons: Vてごらんなさい", 1));

		full_list.add(new Video("videos", "V3ioRPuBcfw",
				"The Hiragana Syllabary, Vowels, Pitch Accents", "Learn Japanese", 0));

		full_list.add(new Video("videos", "__U2uNTq7bc",
				"The Katakana Syllabary"));

		full_list.add(new Video("videos", "xj-qZUH9HmM",
				"First Person Pronouns, or, Ways to Say \"I"));

		full_list.add(new Video("videos", "2p85R6WEEyk",
				"Second-Person Pronouns, or, Ways to Say \"You"));

		full_list.add(new Video("videos", "WahGg8YoL1Q",
				"Basic Phrases (How-to Greet, Thank, Introduce Yourself)"));

		full_list.add(new Video("videos", "ASxHc4fYybY",
				"X\u306FY(\u3067\u3059/\u3067\u306F\u3042\u308A\u307E\u305B\u3093)"));

		full_list
				.add(new Video(
						"videos",
						"B3C54H9sNIY",
						"Existential Verbs (Aru, Iru, Irassharu/\u3042\u308B\u3001\u3044\u308B\u3001\u3044\u3089\u3063\u3057\u3083\u308B)"));

		full_list.add(new Video("videos", "jzjOL6qSIKY",
				"Locational Marking Particles へ, に, で"));

		full_list
				.add(new Video("videos", "2FhyppAqVZE",
						"The Particle に as an Object Marker and Indirect Object Marker"));

		full_list.add(new Video("videos", "tydXzhnMWWw",
				"The Particle で as an Instrument Marker"));

		full_list.add(new Video("videos", "jExDKHtcg9o", "ね and よ as Final Particles"));

		full_list.add(new Video("videos", "sspxmP8esF4",
				"Introduction to Verbs, Dictionary Form, ます-Form"));

		full_list
				.add(new Video("videos", "z6QF2PAsP48",
						"VERBing Alone with 一人で (hitori de) and Together with と一緒に (to issho ni)"));

		full_list
				.add(new Video(
						"videos",
						"t2_4Vv4VMxU",
						"Expressing \"From X to Y\" (Time and Space) with から and まで"));

		full_list
				.add(new Video("videos", "JXZrOtne87s",
						"Pre-ます Form + ましょう as \u201CLet\u2019s VERB\u201D or \u201CShall we VERB\u201D"));

		full_list
				.add(new Video("videos", "zUKV_0KY2lQ", "Noun Verbs/Verbal Nouns"));

		full_list.add(new Video("videos", "Qlfmp45ikRQ",
				"Polite Past Tense Form of Verbs (ました-Form)"));

		full_list.add(new Video("videos", "t-gTXqFQVV0",
				"How to say \u201CI intend/plan to VERB\u201D with VERB + つもりです"));

		full_list
				.add(new Video("videos", "sNV3Zbms4Q0",
						"「Learn Japanese」How-to say \"Won\u2019t you/Would you like to VERB?\u201D with Pre-ます Form VERB + ませんか"));

		full_list
				.add(new Video("videos", "dvoe80exDGA",
						"X\u306FYがあります as \u201CX has Y\u201D"));

		full_list
				.add(new Video("videos", "XI5rkjLLBCA",
						"X から Y as \u201Cbecause of CLAUSE X, CLAUSE Y\u201D"));

		full_list
				.add(new Video("videos", "a5toKDQZRiw",
						"How-to say \"Why is that?\" or \"How come?\" with どうして"));

		full_list
				.add(new Video("videos", "YjEh0jpIh3o",
						"Listing Nouns Indefinitely with NOUN X や NOUN Y など"));

		full_list
				.add(new Video("videos", "5LA3WcKlwgM",
						"もう as \u201Calready\u201D and まだ as \u201Cyet\u201D"));

		full_list.add(new Video("videos", "ALM1gMc_7iI",
				"Negative ない Form (Verb Conjugation)"));

		full_list
				.add(new Video(
						"videos",
						"M1wWmdnXp7o",
						"How-to say \"Go/come/return to do VERB\" with Pre-ます Form VERB + に + (行く/来る/帰る)"));

		full_list
				.add(new Video("videos", "ZiJ2_H9lQt4",
						"How-to say \"I can VERB\" with Dictionary Form VERB + ことが出来る"));

		full_list.add(new Video("videos", "2Y4dh64NpGs",
				"Answering to Negative Yes-No Questions"));

		full_list
				.add(new Video("videos", "IYy25ReoOd8",
						"Introduction to Adjectives (い-adjectives and な-adjectives)"));

		full_list.add(new Video("videos", "dU0iS1W93FA",
				"Basic Introduction to the Particles は and が"));

		full_list.add(new Video("videos", "GmvBQAoK1Y0",
				"X でYがある as \u201CThere is Y (an activity) in/at X\u201D"));

		full_list.add(new Video("videos", "v73npe2_1xk",
				"Introduction to Adverbs - Common Degree Adverbs"));

		full_list.add(new Video("videos", "E96geszN7ns",
				"The Particle が as \u201CBut/However\u201D"));

		full_list
				.add(new Video("videos", "f3M0WWZQf6c",
						"X は(どう/いかが)ですか as \u201CHow is X?\u201D"));

		full_list.add(new Video("videos", "AfSrDhQiKdU",
				"X\u306F\u3069\u3093\u306AY\u3067\u3059\u304B as \u201CWhat kind of Y is X?\u201D"));

		full_list.add(new Video("videos", "wngb9ZhgPtY",
				"Kochira (こちら)/Sochira (そちら)/Achira (あちら) as \u201Cthis/that way\u201D"));

		full_list
				.add(new Video("videos", "EAGCPfpPFzw",
						"Introduction to the て-Form (Verb Conjugation)"));

		full_list
				.add(new Video("videos", "I_TIg7bk0Kw",
						"How-to Say \"Please (do/don't) VERB\" (て/ない-Form VERB + ください)"));

		full_list
				.add(new Video("videos", "F4DRV7a02v8",
						"How-to Say \"am/is VERBing\u201D (Ongoing Action) (て-Form VERB + いる)"));

		full_list.add(new Video("videos", "T5h67PY3f_g",
				"The Particle まだ as \"still\""));

		full_list
				.add(new Video(
						"videos",
						"et_CedhP4s8",
						"How-to say \"I like/love/hate Y\" with X はY が(好き/嫌い)です"));

		full_list
				.add(new Video("videos", "JkqnVLT8fAk",
						"How-to Say \"X is good/bad at Y\" - XはYが(上手/下手/とくい)です)"));

		full_list.add(new Video("videos", "1cb-kP_R85Q",
				"X に\u3059る as \u201Cdecide on X\u201D"));

		full_list
				.add(new Video("videos", "8UaP0c6b8ko",
						"How-to Request an Object with X を(下さい/くださいませんか)"));

		full_list.add(new Video("videos", "_pU2i887gx8",
				"た-Form VERB +こと\u304Cある as \u201Chave VERB-ed before\u201D"));

		full_list
				.add(new Video("videos", "Q4NpnqZjarQ",
						"かかる as \u201Cit costs X/it takes X time\u201D"));

		full_list
				.add(new Video(
						"videos",
						"aQfrJQ7PJAc",
						"Comparing 2 Objects/Entities (XとYとでは、どちらの方がAですか)"));

		full_list
				.add(new Video("videos", "nGKLlp0ot1c",
						"Comparing 3 or More Objects/Entities (XとYとZとでは、Xが一番A)"));

		full_list.add(new Video("videos", "5eHdHwj-qD4",
				"Modifying Nouns with Clauses"));

		full_list.add(new Video("videos", "KNe7yz36QCY",
				"Conjugations of Desu (\u3067\u3059)", 1));

		full_list.add(new Video("videos2", "UneYOL0DQxk", "#1 は & です",
				"Japanese with Misa", 0));

		full_list.add(new Video("videos2", "tecppGPsaPg",
				"#2 This / That + adjectives これ / それ / あれ"));

		full_list.add(new Video("videos2", "Y6OxSpzRM-o", "#3 Noun Negation"));

		full_list.add(new Video("videos2", "pqkEblIwSoA", "#4 I & NA adjectives"));

		full_list.add(new Video("videos2", "UtIJvxxZJbA",
				"#5 Adjective Negation "));

		full_list.add(new Video("videos2", "5_woSKucmUg",
				"#6 Adjectives Past & Past Negatives"));

		full_list.add(new Video("videos2", "ePTdpMF-_H0",
				"#7 Verbs basics & を particle"));

		full_list.add(new Video("videos2", "00kDTCOr1Do", "#8 *Verb*ing is *adj.*"));

		full_list.add(new Video("videos2", "nZXZElTzWjY",
				"#9 Verb Masu (Polite) form"));

		full_list.add(new Video("videos2", "TgguUw-ixF4",
				"#10 Particles at / in / with に / で / と"));

		full_list.add(new Video("videos2", "NC90Tf3fQo8",
				"#11 negation of masu verbs ません"));

		full_list.add(new Video("videos2", "L6UU-AYJuVI",
				"#12 past tense & past negative of masu verbs"));

		full_list.add(new Video("videos2", "iNF7ntoPDCs",
				"#13 Request (TE) form + Present Continuous (doING)"));

		full_list.add(new Video("videos2", "IqLKD3nVS60", "#14 TE form う/つ/る ending"));

		full_list.add(new Video("videos2", "f9IOmD9LbtA", "#15 TE form く & ぐ ending"));

		full_list.add(new Video("videos2", "WbWnQhQW0Fo", "#16 TE form む/ぶ/ぬ ending"));

		full_list.add(new Video("videos2", "lOx1cWP2x-o", "#17 TE form す, する & くる ending"));

		full_list.add(new Video("videos2", "e6uB1-iJSSo",
				"#18 Review Test : Masu & TE form (ます, ています) verb conjugation"));

		full_list.add(new Video("videos2", "QdPJTFYvj20", "#19 informal past tense"));

		full_list.add(new Video("videos2", "77krgJkkywg",
				"#20 Have been / done たことがある"));

		full_list.add(new Video("videos2", "CiJF9fs0ESE", "#21 Want to / たい"));

		full_list.add(new Video("videos2", "fW9myvPDhto",
				"#22 DON'T Want to do -"));

		full_list.add(new Video("videos2", "nzWMEOla0iM",
				"#23 May / Can I do ~? Can I use?"));

		full_list.add(new Video("videos2", "CR-r4IqLlQw",
				"#24 INFORMAL NEGATION VERBS (ない do / will not)"));

		full_list.add(new Video("videos2", "9d3EUwb8Loo",
				"#25 Don't do ~ (ないでください）"));

		full_list.add(new Video("videos2", "wJflZhmsCaw",
				"#26 Informal Past Negative form of Verbs"));

		full_list.add(new Video("videos2", "WBVCNZEY_8s", "Private video"));

		full_list.add(new Video("videos2", "qSvnEuLc9kE", "#27 Haven't done yet (てない)"));

		full_list.add(new Video("videos2", "zFmFh1La_14", "#28 たり form"));

		full_list.add(new Video("videos2", "otETsmOVik0",
				"#29 ちゃだめ - can't / must notJapanese Beginner Lesson"));

		full_list.add(new Video("videos2", "4Elnque1I1Q",
				"#30 connecting verbs (AND / TE form sequence)"));

		full_list.add(new Video("videos2", "YKGyqYiI-Fs", "Private video"));

		full_list.add(new Video("videos2", "gmNiWhWVjJ8", "Private video"));

		full_list
				.add(new Video(
						"videos2",
						"PPAJckQqbzI",
						"Relative Clause (Modifying Noun) & Word Order A Person WHO does..."));

		full_list
				.add(new Video(
						"videos2",
						"zUzymwuP2oE",
						"#33 HAVE TO なきゃ, なければ,いけない / ならないGrammar Lesson"));

		full_list.add(new Video("videos2", "zaX9EX3G5Mw",
				"#34 Go to do *purpose* / in order to"));

		full_list.add(new Video("videos2", "XKRWa2UPNxU", "#35 LET'S in Japanese"));

		full_list.add(new Video("videos2", "5Ll-4hiQUlU",
				"#36 I think (~と思う) in Japanese"));

		full_list.add(new Video("videos2", "TdppYDLXP0E",
				"#37 said in Japanese (と言った vs って言ってた)"));

		full_list
				.add(new Video("videos2", "J_7gQAO-cxE",
						"#38 INFORMAL \"said\" / A called \"B\" in Japanese (という)"));

		full_list
				.add(new Video("videos2", "1e4jyTdR8ig",
						"#39 ある & いる + particles (There is / I have) Absolute Beginner"));

		full_list.add(new Video("videos2", "y8isOzPtRjc", "#40 Don't Have to ~（なくてもいい）"));

		full_list.add(new Video("videos2", "0CyJ01dYgxE",
				"#41 CAN /potential form（られる/ことができる）"));

		full_list.add(new Video("videos2", "s1m91QGqiOU",
				"#42 A is MORE / BETTER than B (comparison)"));

		full_list.add(new Video("videos2", "jXNPNrnpVwA",
				"#43 A is the best / most ~ +は vs が "));

		full_list.add(new Video("videos2", "TJetxzGpbfA",
				"BECAUSE (から vs ので, からです vs ですから) + WHY (どうして vs なんで vs なぜ)"));

		full_list.add(new Video("videos2", "UGCg-9CTMMY",
				"#45 てしまう / ちゃう How To Stop Sounding Like a Robot"));

		full_list.add(new Video("videos2", "6FpckFf2SP0",
				"#46 \"doing ~ TOO (MUCH)\" / \"It's TOO~to...(すぎる)"));

		full_list
				.add(new Video("videos2", "F-THHO4iHWE",
						"\"IF\" / \"WHEN\" （と vs たら vs とき) Differences PART1 と"));

		full_list
				.add(new Video("videos2", "DFX0AaNhlEw",
						"Part 2 たら\"IF\" / \"WHEN\" （と vs たら vs とき) Differences"));

		full_list
				.add(new Video("videos2", "e_c3V882am0",
						"Part 3 なら\"IF\" (conditional と vs たら vs なら) Differences"));

		full_list
				.add(new Video("videos2", "ELgHWErsA_k",
						"Part 4 IF ば & もし & \"I wish I did ~\" Differences たら vs なら vs と vs ば"));

		full_list
				.add(new Video("videos2", "QPOA3OYFnj4",
						"He Hit Me then Dumped Me. PASSIVE form (Sound Like a Native Speaker!)"));

		full_list
				.add(new Video("videos2", "pahBB0uCeDg",
						"AT? IN? To? With? に (ni) VS で (de) DifferencesThe Ultimate Guide"));

		full_list.add(new Video("videos2", "QhUCbXJTJOg",
				"Transitive vs Intransitive VerbsI'm Breaking vs It's Broken", 1));

		full_list.add(new Video("videos3", "EvtQWsJtp-M", "How to learn Japanese",
				"Tae Kim", 0));

		full_list.add(new Video("videos3", "KBYMuJ7B5Dg", "1.1.1 - Writing Systems"));

		full_list.add(new Video("videos3", "t1hs-l68lOU", "1.1.2 - Vowel Sounds"));

		full_list.add(new Video("videos3", "7TpHCqXcHr0",
				"1.1.3 - /k/s/ sounds in Hiragana"));

		full_list.add(new Video("videos3", "qMYsdjeeC1Y",
				"1.1.4 - /t/n/ sounds in Hiragana"));

		full_list.add(new Video("videos3", "LA8fvZkslGc",
				"1.1.5 - /h/m/ sounds in Hiragana"));

		full_list.add(new Video("videos3", "Uy5bT6dAhnY",
				"1.1.6 - /y/w/ sounds in Hiragana"));

		full_list.add(new Video("videos3", "Am-n2HVwVG4",
				"1.1.7 - Voiced sounds in Hiragana"));

		full_list
				.add(new Video("videos3", "gjh8rHqLrfk",
						"1.1.8 - y vowel and double consonants in Hiragana"));

		full_list.add(new Video("videos3", "SLP1BxU6AR4",
				"1.1.9 - Long vowel sounds in Hiragana"));

		full_list.add(new Video("videos3", "ZIbKs0ZaPUg", "1.2.1 - Katakana"));

		full_list.add(new Video("videos3", "gBdX3kZEUTw",
				"1.2.2 - More sounds in Katakana"));

		full_list.add(new Video("videos3", "_aorJUkr06c",
				"1.3.1 - Learning words with Kanji"));

		full_list.add(new Video("videos3", "Da5_vLWmLk4",
				"2.1.1 - State-of-being & Polite form"));

		full_list.add(new Video("videos3", "uZb5IOXBByQ",
				"2.1.2 - Topic Particle"));

		full_list.add(new Video("videos3", "QK7HCBqc_-c",
				"2.1.3 - Addressing People"));

		full_list.add(new Video("videos3", "LGXVzWwz0Oc",
				"2.1.4 - Adjectives"));

		full_list.add(new Video("videos3", "Cv4HaQHo170",
				"2.1.5 - Sentence ending particles"));

		full_list.add(new Video("videos3", "YK95vYZGL8U", "2.1.6 - の particle"));

		full_list.add(new Video("videos3", "hPhwECPwwBA",
				"2.2.1 - Negative State-of-being"));

		full_list.add(new Video("videos3", "fQKy44eVYT4", "2.2.2 - が particle"));

		full_list.add(new Video("videos3", "atrXobsqUCo",
						"2.2.3 - Compound Sentences"));

		full_list.add(new Video("videos3", "S3w7qK9vd4I",
				"2.2.4 - Listing Nouns"));

		full_list.add(new Video("videos3", "obOAAmHHHVI",
				"Japanese from Scratch 2.3.1 - Conjugating with the explanatory 「の」",
				1));

		full_list.add(new Video("videos4", "wDpsF90DoeI", "#1 Vocabulary",
						"NihonGoal", 0));

		full_list.add(new Video("videos4", "gi2AeYO-g8E", "#1 Grammar"));

		full_list.add(new Video("videos4", "Y13YOdclzMA", "#2 Vocabulary"));

		full_list.add(new Video("videos4", "9EfbkBkF2ag", "#2 Grammar"));

		full_list.add(new Video("videos4", "ngeRgzef5vs", "#3 Vocabulary"));

		full_list.add(new Video("videos4", "CVFL1QHVQ0w", "#3 Grammar"));

		full_list.add(new Video("videos4", "VdqddfTSNC0", "#4 Vocabulary"));

		full_list.add(new Video("videos4", "BQkKnypu8f0", "#4 Grammar"));

		full_list.add(new Video("videos4", "1asNdTdCme8", "#5 Vocabulary"));

		full_list.add(new Video("videos4", "QPOrt1BQm-g", "#5 Grammar"));

		full_list.add(new Video("videos4", "79xmA0Qd6q4", "#6 Vocabulary"));

		full_list.add(new Video("videos4", "Zocvund8ypA", "#6 Grammar"));

		full_list.add(new Video("videos4", "RlqS7KW2p8k", "#7 Vocabulary"));

		full_list.add(new Video("videos4", "O47kv14SxDk", "#7 Grammar"));

		full_list.add(new Video("videos4", "cfla_C4KJMg", "#8 Vocabulary"));

		full_list.add(new Video("videos4", "5HKxjeyBsR8", "#8 Grammar"));

		full_list.add(new Video("videos4", "7hsqJiF2p_c", "#9 Vocabulary"));

		full_list.add(new Video("videos4", "sGy7kONKYYY", "#9 Grammar"));

		full_list.add(new Video("videos4", "xdGCZosnEII", "#10 Vocabulary"));

		full_list.add(new Video("videos4", "rAccyp4k7hs", "#10 Grammar"));

		full_list.add(new Video("videos4", "JdaoVZ57GbI", "#11 Vocabulary"));

		full_list.add(new Video("videos4", "eznaZWtbZCU", "#11 Grammar"));

		full_list.add(new Video("videos4", "Zx7OT3uLgfo", "#12 Vocabulary"));

		full_list.add(new Video("videos4", "9Flpshd24iQ", "#12 Grammar"));

		full_list.add(new Video("videos4", "f1TfjQ3GYgA", "#13 Vocabulary"));

		full_list.add(new Video("videos4", "xb2fX6N8DZE", "#13 Grammar"));

		full_list.add(new Video("videos4", "Nnbje4djYpg", "#14 Vocabulary"));

		full_list.add(new Video("videos4", "3Du66iGE494", "#14 Grammar"));

		full_list.add(new Video("videos4", "CzZJYEam1Oc", "#15 Vocabulary"));

		full_list.add(new Video("videos4", "V4WcIyAnXWc", "#15 Grammar"));

		full_list.add(new Video("videos4", "jOgxIIqeTH4", "#16 Vocabulary"));

		full_list.add(new Video("videos4", "FQN_kcNrkFM", "#16 Grammar"));

		full_list.add(new Video("videos4", "FU4WCJupEQ0", "#17 Vocabulary"));

		full_list.add(new Video("videos4", "1mtwbsaGcqc", "#17 Grammar"));

		full_list.add(new Video("videos4", "eR4uzqLmr4I", "#18 Vocabulary"));

		full_list.add(new Video("videos4", "d3VDTwG6XVQ", "#18 Grammar"));

		full_list.add(new Video("videos4", "YbpUnQeKHAE", "#19 Vocabulary"));

		full_list.add(new Video("videos4", "YKrfN6F2lSM", "#19 Grammar"));

		full_list.add(new Video("videos4", "jYn7fAvXI4c", "#20 Vocabulary"));

		full_list.add(new Video("videos4", "ODMdedcDu-E", "#20 Grammar"));

		full_list.add(new Video("videos4", "SiUwpKKx-Yg", "#21 Vocabulary"));

		full_list.add(new Video("videos4", "PvB2X-bif5w", "#21 Grammar"));

		full_list.add(new Video("videos4", "aRIQL8h-og4", "#22 Vocabulary"));

		full_list.add(new Video("videos4", "TDGQeL5P-Jo", "#22 Grammar"));

		full_list.add(new Video("videos4", "tmlqaZY3IPM", "#23 Vocabulary"));

		full_list.add(new Video("videos4", "n--9cPF0ris", "#23 Grammar"));

		full_list.add(new Video("videos4", "o0tlYEkJhg0", "#24 Vocabulary"));

		full_list.add(new Video("videos4", "h1L3TOXabMg", "#24 Grammar"));

		full_list.add(new Video("videos4", "UbzpBQbKN7w", "#25 Vocabulary"));

		full_list.add(new Video("videos4", "C7vvYM9JVMQ", "#25 Grammar", 1));

		// Taken after every entry has been added, so it equals the full size: the "(EN)" loop
		// below runs from the size to the size and does nothing, while the "(ES)" loop, when it
		// runs, covers every entry.
		int first_part_len = full_list.size();

		try {
			if (sp.getString("language", "en").equals("es"))
				for (int i = first_part_len; i < full_list.size(); i++) {
					full_list.get(i).name = "(EN) " + full_list.get(i).name;

					if (full_list.get(i).title.length() > 0)
						full_list.get(i).title = "(EN) "
								+ full_list.get(i).title;
				}

			// Prefixes "(ES)" when the stored language is not Spanish but show_sp is on; titles
			// get the prefix only when they are non-empty.
			if (!sp.getString("language", "en").equals("es")
					&& sp.getBoolean("show_sp", false) && first_part_len > 0)
				for (int i = 0; i < first_part_len; i++) {
					full_list.get(i).name = "(ES) " + full_list.get(i).name;

					if (full_list.get(i).title.length() > 0)
						full_list.get(i).title = "(ES) "
								+ full_list.get(i).title;
				}

		} catch (Exception ex) {
		}

		ArrayList<Video> done_list = new ArrayList<Video>();

		// Keeps catalogue order; a blank YouTube id drops the entry.
		for (Video v : full_list) {
			if (v.type.equals(type) && v.youtube_id.length() > 0)
				done_list.add(v);
		}

		String favs = sp.getString("favs", "");
		ArrayList<Video> pictures = new ArrayList<Video>();

		for (int i = 0; i < done_list.size(); i++) {

			Video v = done_list.get(i);

			// Plain substring match on the favs string, so an id that occurs anywhere inside it
			// marks the video as a favourite.
			if (favs.contains(v.youtube_id))
				v.fav = true;

			if (v.title.length() > 0)
				pictures.add(v);
		}

		return done_list;
	}

	/**
	 * Returns to the portrait home screen by swapping list_main for scroll_main and clearing
	 * showing_youtube; curr_page is left for callers to reset.
	 */
	public void gotoHome() {

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		sp.edit().putBoolean("showing_youtube", false).commit();
		findViewById(R.id.list_main).setVisibility(View.GONE);
		findViewById(R.id.scroll_main).setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the store listing for a package through the market: scheme and, when no app handles
	 * that, through the web listing; other failures reach the caller.
	 */
	public void goto_pro_googleplay(String app_name) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_name)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + app_name)));
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the layout space and matches the state the timer looks for
	 * when restoring. list_ad_row is hidden whatever its current state.
	 */
	public void hideAd() {
		try {
			if (saved_duhnn_ad != null && saved_duhnn_ad.getVisibility() == View.VISIBLE)
				saved_duhnn_ad.setVisibility(View.INVISIBLE);
			View alarm_list_ad = findViewById(R.id.list_ad_row);
			if (alarm_list_ad != null)
				alarm_list_ad.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
		}
	}

	/**
	 * Closes the current dialog: stops the timer and speech, hides both dialog containers, and
	 * sets curr_page to on_dismiss if one was stored, otherwise to empty, so the next Back press
	 * either returns to that page or leaves the activity.
	 */
	public void hideDialog() {
		finishTimer();
		stopAudio();

		try {
			findViewById(R.id.layout_dialog).setVisibility(View.GONE);
			if (findViewById(R.id.to_inflate) != null)
				findViewById(R.id.to_inflate).setVisibility(View.GONE);
		} catch (Exception ex) {
		}

		if (sp.getString("on_dismiss", "").length() > 0)
			sp.edit().putString("curr_page", sp.getString("on_dismiss", ""))
					.commit();
		else
			sp.edit().putString("curr_page", "").commit();

		// on_dismiss is used once; showListCourses is what stores it.
		sp.edit().putString("on_dismiss", "").commit();

		sp.edit().putBoolean("showing_wiki", false).commit();
		hideDialog2();

		load_top_ad();
	}

	/**
	 * Hides the secondary container; createDialog calls this so the two dialogs are not shown
	 * together.
	 */
	public void hideDialog2 () {
		try {
			findViewById(R.id.layout_dialog2).setVisibility(View.GONE);
			if (findViewById(R.id.to_inflate2) != null)
				findViewById(R.id.to_inflate2).setVisibility(View.GONE);
		} catch (Exception ex) {
		}

		load_top_ad();
	}

	/**
	 * Under the online and MAX_CLICKS conditions the ad_container inside the given dialog view is
	 * set to GONE; otherwise it keeps its layout visibility. A view without ad_container throws
	 * and the exception is printed.
	 */
	public void loadBannerAd(View v) {

		if (CallPhpServer.isOnline(activity) && getUserClicks() < MAX_CLICKS) {
			try {
				LinearLayout ly = (LinearLayout) v
						.findViewById(R.id.ad_container);
				ly.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// ADS
	public void load_top_ad() {

		if (!CallPhpServer.isOnline(activity))
			return;

		if (getUserClicks() >= MAX_CLICKS)
			return;

	}

	/**
	 * Back is handled in priority order: an open YouTube player, an empty curr_page (default
	 * behaviour), the landscape web page, the web dialog history, the user list, and finally any
	 * other dialog.
	 */
	@Override
	public void onBackPressed() {

		try {
			// The native player is closed and the method returns, so curr_page is left for the
			// next Back press.
			if (sp.getBoolean("showing_youtube", false)) {
				if (player != null)
					player.pause();

				if (player != null && is_full_screen) {
					is_full_screen = false;
					player.setFullscreen(false);
				}

				findViewById(R.id.layout_youtube).setVisibility(View.GONE);

				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putBoolean("showing_youtube", false).commit();

				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// An empty curr_page means the home screen, so the default Back behaviour applies.
		if (sp.getString("curr_page", "").equals("")) {
			super.onBackPressed();
		} else {
			// contains rather than equals, so any page name holding "cat_youtube" takes this
			// branch.
			if (sp.getString("curr_page", "").contains("cat_youtube")) {
				// Stop sound
				destroyWebview();

				sp.edit().putBoolean("showing_youtube",
						false).commit();

				sp.edit().putBoolean("showing_wiki",
						false).commit();

				// Returns to the page saved by playYoutube; an empty last_page makes the next Back
				// press leave the activity.
				sp.edit()
						.putString("curr_page", sp.getString("last_page", ""))
						.commit();

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			} else if (sp.getString("curr_page", "").equals("dialog_web")) {
				// Go back in the web page history
				if (wiki_pages.size() > 1) {
					// Loads the previous entry and drops the current one. Example: [A, B, C] loads
					// B and leaves [A, B]. Pages loaded through loadUrl do not pass through
					// shouldOverrideUrlLoading, so B is not appended again.
					final String url = wiki_pages.get(wiki_pages.size() - 2);

					wiki_pages.remove(wiki_pages.size() - 1);

					sp.edit().putBoolean("show_wiki", true).commit();

					WebView webview = (WebView) findViewById(R.id.web_view_math);

					webview.loadUrl(url);

				} else {

					// With one page or none left, Back closes the web dialog entirely.
					destroyWebview();
					wiki_pages.clear();

					sp.edit().putBoolean("showing_wiki", false).commit();

					hideDialog();
				}
			} else

			if (sp.getString("curr_page", "").equals("list_user")) {
				// The user list is left by returning home and clearing curr_page.
				gotoHome();
				sp.edit().putString("curr_page", "").commit();
			} else
				hideDialog();
		}

	}

	/**
	 * Sets up the window, sounds, language, preferences and identifiers, wires every home-screen
	 * listener, then restores the saved look and starts the ad timer. setContentView must run
	 * before any findViewById, and sp must be assigned before change_button_style, showGems and
	 * createTimer are reached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// The home screen is portrait; the video screens change orientation themselves.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the display awake while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);

		// check_ads_init and the helpers below read this field, so it is set first.
		activity = this;

		// ADS

		check_ads_init(activity);

		soundpool = null;
		applause = 0;

		try {
			// Up to three simultaneous streams; the applause id is kept for addGem, the second
			// sound's id is not stored. If building the pool fails, soundpool stays null and
			// applause stays 0.
			soundpool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

			applause = soundpool.load(this, R.raw.applause, 0);

			soundpool.load(this, R.raw.ohoh, 0);

		} catch (Exception ex) {

		}

		LayoutInflater inflater2 = getLayoutInflater();

		Activity activity = this;

		final SharedPreferences defaultSp = PreferenceManager
				.getDefaultSharedPreferences(activity);

		String planguage = Locale.getDefault().getLanguage();

		try {
			// substring(0, 2) throws for a code shorter than two characters; the catch keeps the
			// default-locale value.
			planguage = activity.getResources().getConfiguration().locale
					.getLanguage().substring(0, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Catalan
		if (planguage.equals("ca"))
			planguage = "es";

		// Basque
		if (planguage.equals("eu"))
			planguage = "es";

		// Galician
		if (planguage.equals("gl"))
			planguage = "es";

		// Both keys store the mapped device language, so "ca", "eu" and "gl" become "es". The
		// "language" key is written again a few lines below from the lang field, so only "lang"
		// keeps the device result.
		defaultSp.edit().putString("language", planguage.toLowerCase()).commit();

		defaultSp.edit().putString("lang", planguage.toLowerCase()).commit();

		typeface = Typeface.createFromAsset(getAssets(), TYPEFACE);
		typeface2 = Typeface.createFromAsset(getAssets(), "mono.ttf");

		// Assigned here, after the writes through defaultSp, which reaches the same default
		// preferences.
		sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// show_inters waits first_inters (default 65 s) after this timestamp before the first
		// interstitial.
		sp.edit().putLong("app_opened", System.currentTimeMillis()).commit();

		if (lang.substring(0, 2).equals("es")) {
			sp.edit().putString("language", lang.substring(0, 2)).commit();

			TIME_RUNE = TIME_RUNE / 2;

		} else
			sp.edit().putString("language", "en").commit();

		int user_version;

		// Stores SDK level and release; if reading them fails, level 25 is stored instead.
		try {
			user_version = android.os.Build.VERSION.SDK_INT;
			sp.edit().putInt("user_version", user_version).commit();
			String user_release = android.os.Build.VERSION.RELEASE;
			sp.edit().putString("user_release", user_release).commit();
		} catch (Exception ex) {
			sp.edit().putInt("user_version", 25).commit();
		}

		sp.edit().putBoolean("moving_star", false)
				.commit();

		// Starting with an empty curr_page means Back on the home screen leaves the activity.
		sp.edit().putString("curr_page", "").commit();

		// WISHES TEST
		String uid = sp.getString("uid", "");

		// When the key is absent, getString returns the very default object passed in, the same
		// interned literal, so the identity test holds on first launch and the id is created once.
		if (uid == "") {

			// First 18 characters of a random UUID: the first three groups with their two hyphens,
			// shaped like "xxxxxxxx-xxxx-xxxx".
			uid += UUID.randomUUID().toString().substring(0, 18);

			sp.edit().putString("uid", uid).commit();

			sp.edit().putInt("numberOfWishes", 0).commit();

			// showDialogInfo shows nextSuperWish − numberOfWishes − 1 as wishes left, which is 9
			// with these start values.
			sp.edit().putInt("nextSuperWish", 10).commit();
		}

		// ////////////END WISHES
		sp.edit().putLong("timeToWait", timeToNext).commit();

		ImageButton buttonShare = (ImageButton) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_app();
			}
		});

		findViewById(R.id.buttonHome).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoHome();
					}
				});

		ImageButton buttonInfo = (ImageButton) findViewById(R.id.buttonInfo);
		buttonInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogInfo();
			}
		});

		// Background id, default 1, picks the drawable "shape_background" plus the id;
		// showDialogChange stores new choices under this key.
		int curr_background = sp.getInt("curr_background", 1);

		View ll1 = findViewById(R.id.relLayoutMain);
		ll1.setBackground(getResources().getDrawable(
				getResources().getIdentifier("shape_background"
						+ curr_background, "drawable", getPackageName())));

		findViewById(R.id.linear_legal).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						activity.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("https://apps.example/policy.php")));
					}
				});


		findViewById(R.id.linear_video).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						showListCourses();

					}
				});
		// Hidden right after its listener is set; the listener runs only if the view is made
		// visible again.
		findViewById(R.id.linear_video).setVisibility(View.GONE);

		findViewById(R.id.close_youtube).setOnClickListener(new CloseYoutubeListener(this));

		findViewById(R.id.linear_hira).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHiragana();
			}
		});

		findViewById(R.id.linear_kata).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showKatakana();
			}
		});

		findViewById(R.id.linear_kanji).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// −1 selects the full kanji list instead of a category.
				showKanji(-1);
			}
		});

		findViewById(R.id.linear_voca_cat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogVocaCate();
			}
		});

		findViewById(R.id.linear_voca).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// −1 picks a random vocabulary category.
				showDialogVoca(-1);
			}
		});

		// Kanji categories use the same dialog_kanji_cate layout and adapter as the vocabulary
		// categories; show_voca false tells the two apart.
		findViewById(R.id.linear_kanji_cate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.edit().putBoolean("ad_square", false).commit();

				final View v1 = ((MainActivity) activity)
						.createDialog("dialog_kanji_cate");

				// close dialog
				ImageView imgClose = (ImageView) v1
						.findViewById(R.id.close_dialog);
				imgClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

				sp.edit().putBoolean("show_voca", false)
						.commit();

				((TextView) v1.findViewById(R.id.title_dialog)).setTypeface(
						typeface, Typeface.BOLD);

				String cates = activity.getResources().getString(
						R.string.kanji_cate_list);

				// Each category name keeps its index, in the order of the "---" separated
				// resource.
				String[] list_cates = cates.split("---");

				ArrayList<CustomCate> all_custom_list = new ArrayList<CustomCate>();

				for (int i = 0; i < list_cates.length; i++)
					all_custom_list.add(new CustomCate(list_cates[i], i));

				// Found through the activity, which works because createDialog has already
				// attached v1.
				ListView lv_cate = (ListView) activity
						.findViewById(R.id.list_cate);

				AdapterCategory adapter = new AdapterCategory(
						activity, all_custom_list);

				lv_cate.setAdapter(adapter);

				loadBannerAd(v1);
				// overview2 has no branch of its own in onBackPressed, so Back here calls
				// hideDialog.
				sp.edit().putString("curr_page", "overview2").commit();

			}
		});

		findViewById(R.id.linear_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_app();
			}
		});

		findViewById(R.id.linear_apps2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogApps();
			}
		});

		findViewById(R.id.linear_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Offline, only a message is shown and curr_page stays as it was.
				if (CallPhpServer.isOnline(activity)) {
					// createDialog also clears showing_youtube and may show an interstitial before
					// the page starts loading.
					final View v2 = createDialog("dialog_webview");
					((TextView) v2.findViewById(R.id.dialogTitleSettings)).setTypeface(MainActivity.typeface);
					final WebView webview = (WebView) v2.findViewById(R.id.web_view_math);

					// Exit Btn
					((ImageView) v2.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Blanks the dialog web view and empties wiki_pages before the dialog
							// closes.
							destroyWebview();

							try {
								hideDialog();
							} catch (Exception ex) {
							}

						}
					});

					webview.setVisibility(View.VISIBLE);

					/**
					 * Try load the URL
					 */
					try {
						webview.setVisibility(View.VISIBLE);
						webview.setWebViewClient(new WebViewClient() {
							// Non-empty URLs are recorded in wiki_pages unless they repeat the
							// last entry, contain "google" or "javascript", or start with a
							// YouTube address, and are then handed to another app with
							// ACTION_VIEW. Only if starting that activity throws does the page
							// load inside this view.
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								if (url.length() > 0) {
									// Update pages list
									if ((wiki_pages.size() == 0
											|| !wiki_pages.get(wiki_pages.size() - 1).equals(url))
											&& !url.contains("google")
											&& !url.contains("javascript")
											&& !url.startsWith("https://www.youtube.com")
											&& !url.startsWith("http://www.youtube.com")
											)
										wiki_pages.add(url);

									try {
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

										return true;
									} catch (Exception ex) {
									}
								}

								// Reached for an empty URL or when no app could take the link.
								view.loadUrl(url);
								return true;
							}

							// The default implementation forwards main-frame errors to the older
							// onReceivedError overload below, so calling super sends those errors
							// to the error page too.
							@Override
							public void onReceivedError(WebView view, WebResourceRequest request,
									WebResourceError error) {
								super.onReceivedError(view, request, error);
							}

							// Replaces the failed page with the error page bundled in the assets;
							// view and webview are the same WebView here.
							@Override
							public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {

								webview.loadUrl("file:///android_asset/errorpage/index.html");

								view.loadUrl("file:///android_asset/errorpage/index.html");

							}
						});
						webview.getSettings().setJavaScriptEnabled(true);
						webview.getSettings().setAppCacheMaxSize(10 * 1024 * 1024); // 10MB
						webview.getSettings().setAppCachePath(activity.getCacheDir().getAbsolutePath());
						webview.getSettings().setAllowFileAccess(true);
						webview.getSettings().setAppCacheEnabled(true);
						webview.getSettings().setJavaScriptEnabled(true);
						webview.getSettings().setDomStorageEnabled(true);
						webview.getSettings().setBuiltInZoomControls(true);
						// LOAD_DEFAULT uses the cache when it is valid, unlike the LOAD_NO_CACHE
						// used by playYoutube.
						webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
						webview.getSettings().setUseWideViewPort(true);
						webview.getSettings().setLoadWithOverviewMode(true);
						webview.getSettings().setSupportZoom(true);
						webview.getSettings().setBuiltInZoomControls(true);
						webview.getSettings().setDisplayZoomControls(false);

						// The start page is a fixed Wikipedia article about the Japanese language.
						webview.loadUrl("https://en.wikipedia.org/wiki/Japanese_language");



					} catch (Exception ex) {
						/**
						 * If the URL could not be loaded, show an error message
						 */
						ex.printStackTrace();
						((MainActivity) activity)
								.showMessage(activity.getResources().getString(
										R.string.err_external_url));
					}

					// showing_wiki makes the timer hide ads; curr_page dialog_web sends Back
					// through the wiki_pages history.
					sp.edit().putBoolean("showing_wiki", true).commit();

					sp.edit().putString("curr_page", "dialog_web").commit();


				} else {

					((MainActivity) activity).showMessage(activity
							.getResources().getString(R.string.no_connex3));

				}

			}
		});

		findViewById(R.id.linear_rate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goto_pro_googleplay(getPackageName());
					}
				});

		findViewById(R.id.linear_apps).setVisibility(View.GONE);

		((TextView) findViewById(R.id.title_other)).setTypeface(typeface2);

		((TextView) findViewById(R.id.title_words)).setTypeface(typeface2);

		((TextView) findViewById(R.id.title_voca)).setTypeface(typeface2);

		((TextView) findViewById(R.id.title_practice)).setTypeface(typeface2);

		// Bold main font for tv_1 to tv_19; unlike change_button_style, the first exception ends
		// the loop.
		for (int i = 1; i <= 19; i++)
			try {
				if (findViewById(getResources().getIdentifier("tv_" + i, "id",
						getPackageName())) != null)
					((TextView) findViewById(getResources().getIdentifier(
							"tv_" + i, "id", getPackageName())))
							.setTypeface(typeface, Typeface.BOLD);
			} catch (Exception ex) {
				break;
			}

		showGems();

		// Record
		int max_solved = sp.getInt("max_solved", 0);

		// The best-result row appears only once max_solved is above 0.
		if (max_solved > 0) {
			findViewById(R.id.linear_record).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_record).setOnClickListener(new BestResultListener(this));

			((TextView) findViewById(R.id.amount_record)).setTypeface(typeface2,
					Typeface.BOLD);

			((TextView) findViewById(R.id.amount_record)).setText(String.valueOf(max_solved));
		}

		// Restores the stored button style, or 1 (yellow) when none was saved.
		int curr_btn_style = sp.getInt("curr_btn_style", 1);
		change_button_style(curr_btn_style);

		// Starts the ad-visibility ticker for the home screen.
		createTimer();

		load_top_ad();

		// Runs the CheckAds task at most once per 132,000,000 ms, about 36 h 40 min. Math.abs also
		// triggers it when the stored time lies that far in the future.
		if (Math.abs(sp.getLong("check_ads", 0L)
				- System.currentTimeMillis()) > 132000000L) {

			if (CallPhpServer.isOnline(activity)) {

				// The timestamp is written before the task starts and only when online, so an
				// offline start leaves the next check due.
				sp.edit().putLong("check_ads", System.currentTimeMillis())
						.commit();

				new AsynkTasks.CheckAds(activity).execute();
			}
		}

	}

	/**
	 * Marks the app as closed and releases the sound pool before the platform teardown.
	 */
	@Override
	public void onDestroy() {
		try {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("appOpened", false).commit();
		} catch (Exception ex2) {
		}

		if (soundpool != null)
			try {
				soundpool.release();
			} catch (Exception ex) {
			}

		if (soundpool != null)
			try {
				soundpool.release();
			} catch (Exception ex) {
			}

		super.onDestroy();
	}

	/**
	 * The native player failed to start: when a video id is set, it is played through a web page
	 * in the landscape WebView by playYoutube, the native player is hidden, and failed_yout
	 * records the switch.
	 */
	@Override
	public void onInitializationFailure(final YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {

		if (video_id != null && video_id.length() > 0) {

			String url = "http://apps.example/play_youtube.php?video="
					+ video_id;

			playYoutube(url, activity);

			findViewById(R.id.layout_youtube).setVisibility(View.GONE);
			if (youTubeView != null)
				youTubeView.setVisibility(View.GONE);
			failed_yout = true;
		}
	}

	/**
	 * When the player is new rather than restored, it loads video_id from 0 ms and is kept in
	 * player; if loadVideo throws, cueVideo prepares the video without starting it, and a toast
	 * appears if that fails too.
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youtubePlayer, boolean restored) {

		if (!restored) {
			try {

				YouTubePlayer.OnFullscreenListener fs = new YouTubePlayer.OnFullscreenListener() {

					@Override
					public void onFullscreen(boolean isFullscreen) {

					}
				};

				// Setup onFullScreen Listener
				youtubePlayer.setOnFullscreenListener(fs);

				youtubePlayer.loadVideo(video_id, 0);

				if (youtubePlayer != null)
					player = youtubePlayer;

			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					youtubePlayer.cueVideo(video_id, 0);

				} catch (Exception ex4) {

					Toast.makeText(this,
							"Error loading video", Toast.LENGTH_LONG).show();
					ex4.printStackTrace();

				}

			}
		}

		// Set even when restored, so the timer hides ads and Back closes the player first.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("showing_youtube", true).commit();

	}

	/**
	 * Pausing silences speech; a dialog_math page is closed outright rather than kept.
	 */
	@Override
	public void onPause() {
		stopAudio();

		if (sp.getString("curr_page", "").equals("dialog_math")) {
			finishTimer();
			hideDialog();
		}

		super.onPause();

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Restarts the ticker cancelled in onStop and refreshes activity, sp and the ad SDK before the
	 * platform resume.
	 */
	@Override
	public void onResume() {


		createTimer();
		activity = this;

		try {
			sp = PreferenceManager.getDefaultSharedPreferences(this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		check_ads_init(activity);

		super.onResume();

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (timer != null)
			try {
				timer.cancel();
				// Cleared so that a later createTimer has nothing left to cancel.
				timer = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	/**
	 * Shares a text made of a string resource followed by the package name through the system
	 * chooser.
	 */
	public void share_app() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.viewdInClean) + getPackageName());
		sendIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	/**
	 * Shows the list of other apps as a two-column grid of icon-and-name tiles, each opening its
	 * store page through goto_pro_googleplay.
	 */
	public void showDialogApps() {

		sp.edit().putBoolean("ad_square", false).commit();

		final View v1 = ((MainActivity) activity)
				.createDialog("custom_dialog_apps");

		// Title
		((TextView) v1.findViewById(R.id.dialogTitleSettings))
				.setTypeface(typeface);

		// close dialog
		ImageView imgClose = (ImageView) v1.findViewById(R.id.close_dialog);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

		((TextView) v1.findViewById(R.id.tv_desc)).setTypeface(typeface);

		LinearLayout ln_apps = (LinearLayout) v1.findViewById(R.id.layout_apps);

		ln_apps.setVisibility(View.VISIBLE);

		// Tiles are built only while layout_apps has no children, so a layout that already holds
		// them is not filled twice.
		if (ln_apps.getChildCount() == 0) {

			LinearLayout banner_parent = null;

			// Local copy of the same default preferences, shadowing the field.
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(activity);

			Typeface typeface = MainActivity.typeface;

			int width_icon = activity.getResources().getDimensionPixelOffset(
					R.dimen.icon_button);

			int text_size = activity.getResources().getDimensionPixelOffset(
					R.dimen.textdimen);

			int button_margin = activity.getResources()
					.getDimensionPixelOffset(R.dimen.paddingButton);

			int button_top = activity.getResources().getDimensionPixelOffset(
					R.dimen.paddingButton);

			int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;

			int icon_margin = activity.getResources().getDimensionPixelOffset(
					R.dimen.paddingButton2);

			ArrayList<DuhnnApps> booster_list = new ArrayList<DuhnnApps>();

			booster_list.add(new DuhnnApps("Drawing", "Dibujo y pintura",
					"com.examplecorp.drawingpaintinglessons", "app_draw", "https://play-lh.googleusercontent.com/qwKLgpMvroErlHd5yzTrxbptZ4velNpD8rNjbWaEYcIKSFvvXSLJN9oR4jrI76lIdA=s360"));


			booster_list.add(new DuhnnApps("Math tutorials", "Matemáticas - Lecciones",
					"com.examplecorp.learnmathtutorials", "app_math2", "https://play-lh.googleusercontent.com/HuCRFhg3L1I5fEALbUDz1IXMA-VDzUXVf8aDatNGSETaB9EN4UF3tIHFGulh4zBuL_8=s360"));

			booster_list.add(new DuhnnApps("Chess",
					"Ajedrez", "com.examplecorp.chesslearnajedrez", "app_chess", "https://play-lh.googleusercontent.com/zI5cpw16Zmub8UWJZUpER0CDBfLR5iQ2y3S86Dy0dLSQQaWdFBIVgLUrataLzHlvn0mM=s360"));

			booster_list.add(new DuhnnApps("Candles", "Velitas", "com.examplecorp.candlesvelitas", "app_candles",
					"https://play-lh.googleusercontent.com/QJzorftlGsP8suf18yDMtsEueV2AtOs_TqhBHcY_-ExkiLhznTLZmZyYRgNRXgYSTA=s360"));

			booster_list.add(new DuhnnApps("Martial Arts", "Artes Marciales", "com.examplecorp.martialartscombat", "app_martial", "https://play-lh.googleusercontent.com/4XFXRZDvan0-SR_J2g8llyOlo6GYjgIzmgLnNtuJgMMgPcYtUMju6IMmIm343lvQwvvt=s360"));

			booster_list.add(new DuhnnApps("Math training", "Matemáticas",
					"examplecorp.com.mathmatematicas", "app_math", "https://play-lh.googleusercontent.com/o_eq61kIDco_Ab6gVSWIWeGL7WUAuPpSULo9LevbnhrRJSJXH2UtOpRWU3uRFzMjnl4=s360"));

			booster_list.add(new DuhnnApps("Crochet", "Crochet",
					"com.examplecorp.crochetknittingtejer", "app_crochet", "https://play-lh.googleusercontent.com/ZQ66SvOi2IQnrzGddiTLm2qQtIiKPmADccA86nJyuXFQtEUaWOpbOir-pk7SP6sH_z_2=s360"));

			booster_list.add(new DuhnnApps("Yoga", "Yoga y Meditación", "com.examplecorp.yogameditation", "app_yoga", "https://play-lh.googleusercontent.com/rjz6sidXA9mFE5wKRV-gXj6qr2N-o6uIqbBZh8VcnzQYYGaKGcJpQ2uPJ8wButab4Ak=s360"));

			booster_list.add(new DuhnnApps("Tarot", "Tarot", "com.examplecorp.tarotcards", "app_tarot", "https://play-lh.googleusercontent.com/WcoE-OiR1tDCquNGXMgUYh5Wwe4T4RZwj_8cIXoJO3V2OJGun2-d85SzxIHa1OLpUkM=s360"));

			booster_list.add(new DuhnnApps("Origami", "Origami", "com.examplecorp.origamipapiroflexia", "app_origami", "https://play-lh.googleusercontent.com/lNqYZedq0MoH_i3LLq-L95hJdySotJ5ayrBLgYev6Gqia-c-yXuG3nCLOkomUGHAMhE=s360"));

			booster_list.add(new DuhnnApps("Spells & Magic", "Hechizos y Magia", "blessings.examplecorp.com.blessings_bendiciones", "app_bless"));

			booster_list.add(new DuhnnApps("Wish", "Deseos", "examplecorp.com.wishesanddesires", "app_wish", "https://play-lh.googleusercontent.com/xz8f7t5uV1vkiVBsszkD_CYQuPkUc1DTbO1Epvu9kpXW03wH0luXd3NWEzChvZBSV-M=s360"));

			booster_list.add(new DuhnnApps("Miniatures 40k", "Miniaturas 40k", "com.examplecorp.warhammer40000", "app_wh40k", "https://play-lh.googleusercontent.com/ZXQBcy9fO6EMELLeqCjzImbq24XzK3Du879c5BrNmaUKjGk64m5_7YxUPZ4qWbXJvts=s360"));

			booster_list.add(new DuhnnApps("Lists", "Listas", "com.examplecorp.listaseventossucesos", "app_listas", "https://play-lh.googleusercontent.com/-DGmwJkfdb51vLjwQCNA_mHWGAqwClJI2ve2lwQqq2s1Hr0JuS4VtefaKD-FYnjDyc4=s360"));

			booster_list.add(new DuhnnApps("Buddhism", "Budismo", "com.examplecorp.budismbudismo", "app_buda", "https://play-lh.googleusercontent.com/ZN7BYkNUXe7eMiIpcWxWsDHC_fEf1GCgJDEePDI8DzVYUUG7zShf5OqK6JjqlMizW78=s360"));

			booster_list.add(new DuhnnApps("Programming", "Programación", "com.examplecorp.programmingprogramacion", "app_prog", "https://play-lh.googleusercontent.com/IeD6Dfe9gcnBeNAM3VKOVQOEFMb-y_Q1Bujjodo0_pYu8V7OAH1fq-lZOmxe-t2UoOI=s360"));

			booster_list.add(new DuhnnApps("Physics Lectures",
					"Física - Lecciones", "com.examplecorp.learnphysicstutorials", "app_phys", "https://play-lh.googleusercontent.com/akGr8AdXBUrbnmEaGyZJKrktIuNPq1lBeRc-zU0HUT3lUGU7cV_zy01dLJVjftI7LQ=s360"));

			booster_list.add(new DuhnnApps("Philosophy - Lectures", "Filosofía - Lecciones", "com.examplecorp.philosphyfilosofia", "app_philo", "https://play-lh.googleusercontent.com/PtR-L3Qufh9_GvSdU_WIpr3q7NK1GTfSXs_5Ltizh58-b3WJ4avU8H8qyRYVpWqny2I=s360"));

			booster_list.add(new DuhnnApps("Words game", "Juegos de Palabras", "examplecorp.com.wordspalabras", "app_words", "https://play-lh.googleusercontent.com/GVjPinHZVxxQJhjTQ9pfFkzJ44X3oOWTrmv4GGNsFH00LUKUXJSZMcIiPBlwZyIYng=s360"));



			booster_list.add(new DuhnnApps("Autoscroller", "Autoscroller", "examplecorp.com.autoscrollerdocument", "app_scroll", "https://play-lh.googleusercontent.com/0ajHIsvFufSXyOvvxcwDZNfDQlvhKecHv_j4bZ2DfuFbQoRfaeACjMf_0Om4XxMMjCo=s360"));

			booster_list.add(new DuhnnApps("Chemistry Lectures",
					"Química Lecciones", "com.examplecorp.chemistryquimica", "app_chem", "https://play-lh.googleusercontent.com/s2Likpoh-P5UCYyJV5yyAuYF2U1BAtfF0EubB5CCb-1llQrVGDwa2c3tXMwy5sIAHA=s360"));

			booster_list.add(new DuhnnApps("Audiobooks", "Audiolibros",
					"com.examplecorp.audiobooksfree", "app_abook", "https://play-lh.googleusercontent.com/7BgoByqEK6913DVsth8u9hqTheCLXSWVP2Zc_38dLr2rl9j-M3kViiNQR9I6rXXhpA=s360"));

			booster_list.add(new DuhnnApps("Biology", "Biología", "com.examplecorp.biologybiologia", "app_bio", "https://play-lh.googleusercontent.com/hMhehzs-QBDeQGrhRcPLKS42y2vv5t_3jgTdrP6PAWsbQJw1aGfnWIQ2MqsBom2TpgIy=s360"));

			booster_list.add(new DuhnnApps("Learn Portuguese", "Aprender Portugués",
					"com.examplecorp.learnportuguese", "app_por", "https://play-lh.googleusercontent.com/ovEwM8DmMsheugLDh1SNOXYQj4mwrDI35dF_u35Q0KBFTn1qc3nWrAmDisMYpoGCqsXd=s360"));

			booster_list.add(new DuhnnApps("Learn Spanish", "Aprender Español",
					"com.examplecorp.learnspanish", "app_spa", "https://play-lh.googleusercontent.com/Db9szntmp1myoCBKkPAYzHi-oZTB7W3Sxwu9OLPkL2a3E9Kr6WVy2GJrRA0beSLV=s360"));


			booster_list.add(new DuhnnApps("Cooking Recipes",
					"Recetas de Cocina", "com.examplecorp.cookingrecipes", "app_cook", "https://play-lh.googleusercontent.com/RnRrGJUl_bw5JZWmGTvlUj3xdlK1aY0yzDvQo14LGUE0grHWAlgoOlslID74oWWkaw=s360"));

			for (int x = 0; x < booster_list.size(); x++) {
				try {

					DuhnnApps cat = booster_list.get(x);

					// New row every two apps
					if (banner_parent == null || banner_parent.getChildCount() == 2) {

						// A new horizontal row starts when there is none yet or the current one
						// already holds two tiles. Example: apps 0 and 1 share the first row and
						// app 2 opens the second.
						banner_parent = new LinearLayout(activity);
						banner_parent.setOrientation(LinearLayout.HORIZONTAL);

						LinearLayout.LayoutParams rel_btn = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						banner_parent.setLayoutParams(rel_btn);
						// The margins are set on the params object already attached, so they still
						// apply at layout time.
						rel_btn.setMargins(0, button_top, 0, button_margin);

						ln_apps.addView(banner_parent);
					}

					LinearLayout ll_banner_holder = new LinearLayout(activity);

					LinearLayout.LayoutParams rel_btn = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_banner_holder.setOrientation(LinearLayout.VERTICAL);
					ll_banner_holder.setLayoutParams(rel_btn);

					// Counted before this holder is added, so the left tile sees 0 and gets right
					// padding, the right tile sees 1 and gets left padding, leaving a gap between
					// them.
					if (banner_parent.getChildCount() % 2 == 0)
						ll_banner_holder.setPadding(0, button_top,
								button_margin, button_top);
					else
						ll_banner_holder.setPadding(button_margin,
								button_top, 0, button_top);

					banner_parent.addView(ll_banner_holder);

					ImageView imgView = new ImageView(activity);
					int img_pad = button_margin;
					imgView.setPadding(img_pad, img_pad, img_pad, img_pad);
					LinearLayout.LayoutParams img_rp = new LinearLayout.LayoutParams(
							width_icon, width_icon);
					img_rp.gravity = Gravity.CENTER;
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);
					imgView.setAdjustViewBounds(true);
					imgView.setLayoutParams(img_rp);

					// The default icon address is built from the entry's drawable_name; the
					// entry's own drawable_url replaces it when non-empty and use_gplay_url is 1,
					// its default.
					String drawable_url = "https://s3-eu-west-1.amazonaws.com/mainbucketexamplecorpireland/wishes/"
							+ cat.drawable_name + ".png";

					if (cat.drawable_url.length() > 0
							&& sp.getInt("use_gplay_url", 1) == 1)
						drawable_url = cat.drawable_url;

					// Loads the icon as a bitmap scaled to a square of width_icon − icon_margin,
					// showing the loading drawable until it arrives.
					Glide.with(activity)
							.asBitmap().load(drawable_url)
							.fitCenter()

							.apply(new RequestOptions().override(
									width_icon - icon_margin,
									(width_icon - icon_margin)))
							.placeholder(R.drawable.loading)
							.into(imgView);

					TextView tv = new TextView(activity);
					tv.setTypeface(typeface, Typeface.BOLD);

					// Spanish names when the stored language is "es", English ones otherwise.
					if (PreferenceManager
							.getDefaultSharedPreferences(activity)
							.getString("language", "en").equals("es"))
						tv.setText(cat.app_name_es);
					else
						tv.setText(cat.app_name);

					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.WHITE);
					// setTextSize takes sp, so the pixel dimension is divided by density. Example:
					// 42 px at density 3 gives 14.
					tv.setTextSize(
							activity.getResources().getDimension(
									R.dimen.textdimen)
									/ activity.getResources()
									.getDisplayMetrics().density);

					// Counted after the holder was added, so the left tile sees 1 and gets left
					// padding, the right tile sees 2 and gets right padding.
					if (banner_parent.getChildCount() % 2 == 0)
						tv.setPadding(0, button_margin, button_margin, 0);
					else
						tv.setPadding(button_margin, button_margin, 0, 0);

					// Half the screen width minus button_top. Example: 1080 px and 24 px give 516
					// px.
					LinearLayout.LayoutParams tv_rp = new LinearLayout.LayoutParams(
							displayWidth / 2 - button_top,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					tv_rp.gravity = Gravity.CENTER;
					tv.setLayoutParams(tv_rp);

					ll_banner_holder.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									goto_pro_googleplay(cat.package_name);
								}
							});

					ll_banner_holder.addView(imgView);

					ll_banner_holder.addView(tv);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}



		displayAd(v1);
		// apps_shown records that the list was opened; curr_page dialog_apps makes Back close it
		// with hideDialog.
		sp.edit().putBoolean("apps_shown", true).commit();
		sp.edit().putString("curr_page", "dialog_apps").commit();

	}

	/**
	 * Picker for backgrounds (any mode other than "button") or button styles ("button"). Items 1
	 * and 2 are free; higher ones need their unlock flag or cost 10 gems through a confirm dialog.
	 * Picking an available item applies it and closes the picker.
	 */
	public void showDialogChange(final String mode) {
		final View v2 = createDialog("dialog_change_background");
		ImageView img_close_dialog = (ImageView) v2
				.findViewById(R.id.close_dialog);

		img_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					hideDialog();
				} catch (Exception ex) {
				}
			}
		});

		TextView dialogTitleSettings = ((TextView) v2
				.findViewById(R.id.dialogTitleSettings));

		dialogTitleSettings.setTypeface(typeface, Typeface.BOLD);

		int width_bg = getResources().getDimensionPixelOffset(R.dimen.width_bg);

		int img_draw_margin = getResources().getDimensionPixelOffset(
				R.dimen.marginDialogSaved);

		int button_margin = getResources().getDimensionPixelOffset(
				R.dimen.paddingButton);

		int size_average = 5;

		String img_name = "bg_low";
		String pref_name = "unlocked_bg";
		int width_button = 2;

		// Button mode shows 4 items, one per row, each twice as wide, all drawn from the same
		// button image tinted per style.
		if (mode.equals("button")) {
			dialogTitleSettings.setText(getResources().getString(
					R.string.change_buttons));

			size_average = 4;

			img_name = "btn_style";
			pref_name = "unlocked_btn";
			width_button = 1;
			width_bg = width_bg * 2;

		}

		LinearLayout ll_list_2 = (LinearLayout) v2
				.findViewById(R.id.layout_container);

		LinearLayout parent_bg = null;

		for (int x = 1; x <= size_average; x++) {

			// A new row starts when (x − 1) is a multiple of width_button. Background mode, width
			// 2: rows hold 1–2, 3–4 and 5. Button mode, width 1: each item gets its own row.
			if ((x - 1) % width_button == 0) {
				parent_bg = new LinearLayout(activity);
				parent_bg.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams rel_popup5 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rel_popup5.gravity = Gravity.CENTER;
				parent_bg.setLayoutParams(rel_popup5);

				parent_bg.setOrientation(LinearLayout.HORIZONTAL);
				parent_bg.setGravity(Gravity.CENTER);

				ll_list_2.addView(parent_bg);
			}

			ImageView img_draw = new ImageView(activity);

			if (mode.equals("button"))
				img_draw.setImageDrawable(getResources().getDrawable(
						R.drawable.button));
			else
				img_draw.setImageDrawable(getResources().getDrawable(
						getResources().getIdentifier(img_name + x, "drawable",
								getPackageName())));

			img_draw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img_draw.setAdjustViewBounds(true);

			// MULTIPLY tints the shared button image: 1 yellow, 2 white, 3 red, 4 the mora colour
			// resource.
			if (mode.equals("button"))
				if (x == 1)
					img_draw.setColorFilter(new PorterDuffColorFilter(
							getResources().getColor(R.color.yellow),
							android.graphics.PorterDuff.Mode.MULTIPLY));
				else if (x == 2)
					img_draw.setColorFilter(new PorterDuffColorFilter(
							getResources().getColor(R.color.white),
							android.graphics.PorterDuff.Mode.MULTIPLY));
				else if (x == 3)
					img_draw.setColorFilter(new PorterDuffColorFilter(
							getResources().getColor(R.color.red),
							android.graphics.PorterDuff.Mode.MULTIPLY));

				// mora
				else if (x == 4)
					img_draw.setColorFilter(new PorterDuffColorFilter(
							getResources().getColor(R.color.mora),
							android.graphics.PorterDuff.Mode.MULTIPLY));

			RelativeLayout rel_popup = new RelativeLayout(activity);
			LinearLayout.LayoutParams rel_popup2 = new LinearLayout.LayoutParams(
					width_bg, LinearLayout.LayoutParams.WRAP_CONTENT);
			rel_popup2.gravity = Gravity.CENTER;
			rel_popup2.setMargins(0, button_margin, 0, 0);
			rel_popup.setLayoutParams(rel_popup2);

			// Final copies so the click listener captures this item's id and key.
			final int id_bg = x;
			final String pref = pref_name;

			rel_popup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Items above 2 count as locked until pref_name plus the id, such as
					// "unlocked_bg3", is true.
					if (id_bg > 2
							&& !sp.getBoolean(pref + id_bg, false)) {

						// The gem total is checked when the tile is tapped; the confirm button
						// re-reads it at its own click.
						if (sp.getInt("curr_gems", 0) >= 10) {

							final SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(activity);

							final String name = pref + id_bg;

							final Dialog dialog_confirm = new Dialog(
									activity,
									R.style.FullHeightDialog);
							dialog_confirm
									.setContentView(R.layout.custom_dialog_confirm);
							dialog_confirm
									.setCanceledOnTouchOutside(true);

							ImageView iv = (ImageView) dialog_confirm
									.findViewById(R.id.iv_title);
							iv.setImageDrawable(getResources().getDrawable(
									R.drawable.gem));

							// Title
							TextView tv_title = (TextView) dialog_confirm
									.findViewById(R.id.title_dialog);
							tv_title.setText(getResources().getString(
									R.string.purchase_gem));
							tv_title.setTypeface(typeface, Typeface.BOLD);

							// Text
							TextView dialog_text = (TextView) dialog_confirm
									.findViewById(R.id.dialog_text);

							if (name.contains("unlocked_btn"))
								((TextView) dialog_confirm
										.findViewById(R.id.dialog_text)).setText(activity.getResources().getString(R.string.purchase_gem2_text)
										+ " 10 " + activity.getResources().getString(R.string.purchase_btn_text));
							else
								((TextView) dialog_confirm
										.findViewById(R.id.dialog_text)).setText(activity.getResources().getString(R.string.purchase_gem2_text)
										+ " 10 " + activity.getResources().getString(R.string.purchase_bg_text));

							dialog_text.setTypeface(typeface);

							// OK
							Button button_confirm = (Button) dialog_confirm
									.findViewById(R.id.button_ok);

							((Button) dialog_confirm
									.findViewById(R.id.button_ok))
									.setText(getResources().getString(
											R.string.purchase_ok_gem));

							button_confirm.setTypeface(typeface);

							button_confirm
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The unlock flag is written before the 10 gems are
											// taken, and the tile keeps its lock overlay until the
											// picker is built again.
											sp.edit()
													.putBoolean(
															name,
															true)
													.commit();

											if (dialog_confirm != null)
												dialog_confirm.dismiss();

											showMessage(getResources()
													.getString(
															R.string.purchase_gem_success));

											// Takes exactly the 10 gems quoted in the dialog text
											// and refreshes the counter.
											sp.edit()
													.putInt("curr_gems",
															sp.getInt(
																	"curr_gems",
																	0) - 10)
													.commit();

											showGems();

										}
									});

							// CANCEL
							Button button_cancel_blues = (Button) dialog_confirm
									.findViewById(R.id.button_cancel);

							button_cancel_blues
									.setTypeface(typeface);

							button_cancel_blues
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (dialog_confirm != null)
												dialog_confirm.dismiss();

										}
									});

							dialog_confirm.show();

						} else {
							// NO GEMS
							sp.edit().putBoolean("show_gem", true).commit();

							// show_gem, set just above, makes showMessage display the gem header;
							// the text quotes 10 gems in both modes.
							if (mode.equals("button"))
								showMessage(getResources().getString(R.string.not_enough_gems) + " 10 " + getResources().getString(R.string.not_enough_gems3));
							else
								showMessage(getResources().getString(R.string.not_enough_gems) + " 10 " + getResources().getString(R.string.not_enough_gems2));
						}
						// A locked item never falls through to apply itself, whether or not the
						// purchase dialog opened.
						return;
					}

					// Buttons go through change_button_style, which stores curr_btn_style;
					// backgrounds are applied directly and stored under curr_background, which
					// onCreate reads.
					if (mode.equals("button"))
						change_button_style(id_bg);
					else {
						((RelativeLayout) findViewById(R.id.relLayoutMain))
								.setBackground(getResources().getDrawable(
										getResources().getIdentifier("shape_background" + id_bg,
												"drawable", getPackageName())));
						sp.edit().putInt("curr_background", id_bg).commit();
					}

					hideDialog();
				}
			});

			RelativeLayout.LayoutParams rl_bg = new RelativeLayout.LayoutParams(width_bg,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_bg.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			img_draw.setLayoutParams(rl_bg);

			rel_popup.addView(img_draw);

			// locked
			if (id_bg > 2 && !sp.getBoolean(pref_name + x, false)) {
				// Lock icon, an img_draw_margin square centred over the preview, for items still
				// locked.
				ImageView img_lock = new ImageView(activity);
				img_lock.setImageDrawable(getResources().getDrawable(
						R.drawable.lock));

				img_lock.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img_lock.setAdjustViewBounds(true);

				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(img_draw_margin,
						img_draw_margin);
				rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				img_lock.setLayoutParams(rl);
				rel_popup.addView(img_lock);
			}

			parent_bg.addView(rel_popup);
		}

		// Banner

		displayAd(v2);

		// change_bg has no branch in onBackPressed, so Back calls hideDialog.
		sp.edit().putString("curr_page", "change_bg").commit();
	}

	/**
	 * Settings dialog with wish counters, a sound toggle, share, and shortcuts to the app list and
	 * both pickers; opened from the gem counter it is titled "customize" and hides row_5.
	 */
	public void showDialogInfo() {

		sp.edit().putBoolean("ad_square", false).commit();

		final View v1 = ((MainActivity) activity)
				.createDialog("custom_dialog_overview2");

		// close dialog
		ImageView imgClose = (ImageView) v1.findViewById(R.id.close_dialog);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					hideDialog();
				} catch (Exception ex) {
				}
			}
		});

		// Title
		TextView dialogSettings = ((TextView) v1
				.findViewById(R.id.dialogTitleSettings));

		dialogSettings.setText(getResources().getString(R.string.settings));
		dialogSettings.setTypeface(typeface, Typeface.BOLD);

		((TextView) v1.findViewById(R.id.etWishesAsked)).setTypeface(typeface);

		TextView tv_wl = ((TextView) v1.findViewById(R.id.etWishesLeft));
		tv_wl.setTypeface(typeface);

		((TextView) v1.findViewById(R.id.tv_view)).setTypeface(typeface);
		((TextView) v1.findViewById(R.id.tv_apps)).setTypeface(typeface);

		TextView tv_wishes_num = ((TextView) v1.findViewById(R.id.amount_wishes));
		tv_wishes_num.setTypeface(typeface);

		tv_wishes_num.setText(String.valueOf(sp.getInt("numberOfWishes", 0)));

		// Wishes left appear only below 500 wishes: nextSuperWish − numberOfWishes − 1. Example:
		// 10 and 3 give 6; at 0 the number is hidden and the awaiting text is shown.
		if (sp.getInt("numberOfWishes", 0) < 500) {

			// Update wishes left
			int temp_wl = sp.getInt("nextSuperWish", 10)
					- sp.getInt("numberOfWishes", 0) - 1;

			tv_wl = (TextView) v1.findViewById(R.id.amount_wishes_left);
			tv_wl.setTypeface(typeface);

			tv_wl.setText(String.valueOf(temp_wl));

			if (temp_wl == 0) {
				tv_wl.setVisibility(View.GONE);
				((TextView) v1.findViewById(R.id.etWishesLeft))
						.setText(activity.getResources().getString(R.string.awaiting_superwish));
			}
		}

		(v1.findViewById(R.id.row_2)).setVisibility(View.GONE);

		(v1.findViewById(R.id.row_1)).setVisibility(View.GONE);

		LinearLayout ln_share = (LinearLayout) v1.findViewById(R.id.ln_share);
		ln_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_app();
			}
		});
		ln_share.setVisibility(View.GONE);

		final ImageView icon_sound = (ImageView) v1.findViewById(R.id.icon_sound);
		icon_sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips sound_active, the flag addGem checks before playing, and swaps the icon to
				// match.
				if (sp.getBoolean("sound_active", true)) {
					sp.edit()
							.putBoolean("sound_active", false).commit();

					icon_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound2));
				} else {
					sp.edit()
							.putBoolean("sound_active", true).commit();
					icon_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound));
				}

			}
		});

		((ImageView) v1.findViewById(R.id.icon_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_app();
			}
		});

		// Shows the off icon when sound is already disabled.
		if (!sp.getBoolean("sound_active", true))
			icon_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound2));

		ImageView icon_hint = (ImageView) v1.findViewById(R.id.icon_hint);
		icon_hint.setImageDrawable(getResources().getDrawable(R.drawable.settings));
		icon_hint.setVisibility(View.VISIBLE);

		v1.findViewById(R.id.icon_apps).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hideDialog runs first so it resets curr_page before the next dialog writes its
				// own.
				hideDialog();
				showDialogApps();
			}
		});

		v1.findViewById(R.id.icon_gb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDialog();
				showDialogChange("bg");

			}
		});

		v1.findViewById(R.id.icon_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDialog();
				showDialogChange("button");
			}
		});

		// show_custom is set by the gem counter's listener and consumed here, so only that entry
		// shows the customize variant.
		if (sp.getBoolean("show_custom", false)) {
			dialogSettings.setText(getResources().getString(
					R.string.customize));
			(v1.findViewById(R.id.row_5)).setVisibility(View.GONE);
			sp.edit().putBoolean("show_custom", false)
					.commit();
		}

		(v1.findViewById(R.id.ln_apps)).setVisibility(View.GONE);

		// Banner
		displayAd(v1);

		sp.edit().putString("curr_page", "overview2").commit();
	}

	/**
	 * Vocabulary quiz with one prompt and up to four distinct choices. Categories in the
	 * vocabulary resource are split on "ççç" and items on "---"; each item is a front, "–", one
	 * more character, then the back, so "abc– xyz" gives "abc" and "xyz". −1 picks a random
	 * category. Every non-empty item needs the "–" separator, and a category needs at least one
	 * non-empty item, or the first loop does not finish.
	 */
	public void showDialogVoca(final int curr_cate) {

		Random rand = new Random();

		// The direction: false prompts with the front part, true with the back part plus a
		// different instruction and text size; the choice is also stored under hira_mode.
		boolean hira_mode = rand.nextBoolean();

		sp.edit().putBoolean("hira_mode", hira_mode).commit();

		sp.edit().putBoolean("kanji_show", false).commit();

		int size_list = 4;

		sp.edit().putInt("curr_voca_cate", curr_cate).commit();

		sp.edit().putBoolean("reveal_words", false).commit();
		final View v2 = createDialog("dialog_voca");

		final String voca = getResources().getString(
				R.string.vocabulary);

		String[] list_all_voca = voca.split("ççç");

		// A non-negative curr_cate must be below the category count or the array index throws.
		String voca_cate = "";

		// Category
		if (curr_cate >= 0)
			voca_cate = list_all_voca[curr_cate];
		else
			voca_cate = list_all_voca[rand.nextInt(list_all_voca.length)];

		String[] list_voca = voca_cate.split("---");

		// hirag
		ArrayList<CustomJapan> mListCustomJapan_hira = new ArrayList<CustomJapan>();

		ArrayList<String> mChosenItems = new ArrayList<String>();

		String hira_ans = "";

		while (hira_ans.length() == 0) {
			int random = rand.nextInt(list_voca.length);
			String r_item = list_voca[random];

			if (r_item.length() > 0) {
				hira_ans = r_item.substring(0, r_item.indexOf("–"));

				if (hira_mode) {
					hira_ans = r_item.substring(r_item.indexOf("–") + 2);

					((TextView) v2.findViewById(R.id.tv_word))
							.setText(activity.getResources().getString(R.string.select_japan));

					((TextView) v2.findViewById(R.id.tv_hiragana))
							.setTextSize(activity.getResources().getDimension(R.dimen.button_dialog_close) / activity
													.getResources().getDisplayMetrics().density);

				}

				// Add to used
				mChosenItems.add(r_item.substring(0, r_item.indexOf("–")));

				// The prompt's own item is the only one created with true; the distractors below
				// use false.
				mListCustomJapan_hira.add(new CustomJapan(r_item.substring(0,
						r_item.indexOf("–")),
						r_item.substring(r_item.indexOf("–") + 2), true));
			}
		}

		((TextView) v2.findViewById(R.id.tv_hiragana)).setText(hira_ans);

		// Caps distractor attempts at 250, so a category with fewer than four distinct fronts
		// yields fewer choices instead of looping.
		int num_limit = 0;

		// Other options
		while (mChosenItems.size() < size_list) {
			try {

				// Uniqueness is checked on the front part, so items that share a front count as
				// one.
				final int random = rand.nextInt(list_voca.length);
				final String r_item = list_voca[random];

				// Does it contain
				if (r_item.length() > 0 && !mChosenItems.contains(r_item.substring(0, r_item.indexOf("–")))) {
					mListCustomJapan_hira.add(new CustomJapan(r_item.substring(0, r_item.indexOf("–")),
									r_item.substring(r_item.indexOf("–") + 2), false));
					mChosenItems.add(r_item.substring(0, r_item.indexOf("–")));
				}

				++num_limit;
				if (num_limit >= 250)
					break;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		// Shuffled so the correct choice lands at a random position.
		Collections.shuffle(mListCustomJapan_hira);

		ListView lv_voca = (ListView) v2.findViewById(R.id.list_voca);
		lv_voca.setVisibility(View.VISIBLE);
		AdapterGridVoca adapter = new AdapterGridVoca(
				activity, v2, mListCustomJapan_hira);

		lv_voca.setAdapter(adapter);


		// With romaji hidden, the prompt is cut before its last "(": "abc (xyz)" shows "abc ".
		// iv_romaji is looked up on the activity, where the inflated dialog is attached.
		if (sp.getBoolean("show_romaji", true)) {
			((TextView) v2.findViewById(R.id.tv_hiragana)).setText(hira_ans);

			((ImageView) findViewById(R.id.iv_romaji))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.romaji));
		} else {

			// Clear romaji
			if (hira_ans.contains("("))
				((TextView) v2.findViewById(R.id.tv_hiragana))
						.setText(String.valueOf(hira_ans.substring(0,
								hira_ans.lastIndexOf("("))));

			((ImageView) findViewById(R.id.iv_romaji))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.romaji2));
		}



		v2.findViewById(R.id.iv_list).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						showDialogVocaCate();

					}
				});

		v2.findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Next keeps the same argument, so −1 draws a new random category each
						// time.
						showDialogVoca(curr_cate);

					}
				});

		final String selected_txt = hira_ans;

		((ImageView) findViewById(R.id.iv_romaji)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles show_romaji and redraws the prompt from selected_txt, the full text
				// captured above, so turning romaji back on restores what was cut.
				if (sp.getBoolean("show_romaji", true)) {
					sp.edit().putBoolean("show_romaji", false).commit();

					((ImageView) findViewById(R.id.iv_romaji)) .setImageDrawable(getResources().getDrawable(
											R.drawable.romaji2));

					if (selected_txt.contains("("))
						((TextView) v2.findViewById(R.id.tv_hiragana)).setText(String.valueOf(selected_txt.substring(0,
										selected_txt.lastIndexOf("("))));


				} else {
					sp.edit().putBoolean("show_romaji", true).commit();

					((ImageView) findViewById(R.id.iv_romaji)) .setImageDrawable(getResources().getDrawable(
											R.drawable.romaji));
					((TextView) v2.findViewById(R.id.tv_hiragana)).setText(String.valueOf(selected_txt));
				}

				// The list redraws after the preference changes.
				adapter.notifyDataSetChanged();
			}
		});

		((TextView) v2.findViewById(R.id.tv_word)).setTypeface(typeface);
		((TextView) v2.findViewById(R.id.tv_again)).setTypeface(typeface);

		(v2.findViewById(R.id.bottom_next)).setVisibility(View.GONE);

		((ImageView) v2.findViewById(R.id.icon_hint)).setImageDrawable(getResources().getDrawable(R.drawable.voca));

		((ImageView) v2.findViewById(R.id.close_dialog))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

		sp.edit().putString("curr_page", "dialog_voca").commit();
		loadBannerAd(v2);

	}

	/**
	 * Vocabulary category list, shown in the same layout and adapter as the kanji categories with
	 * show_voca true; names come from the "---" separated voca_cates resource, each with its
	 * index.
	 */
	public void showDialogVocaCate() {
		final View v1 = ((MainActivity) activity)
				.createDialog("dialog_kanji_cate");

		// close dialog
		ImageView imgClose = (ImageView) v1.findViewById(R.id.close_dialog);
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					hideDialog();
				} catch (Exception ex) {
				}
			}
		});

		((TextView) v1.findViewById(R.id.title_dialog)).setTypeface(typeface,
				Typeface.BOLD);

		sp.edit().putBoolean("show_voca", true).commit();

		String voca_cate2 = getResources().getString(
				R.string.voca_cates);

		String[] cate_list = voca_cate2.split("---");

		ArrayList<CustomCate> voca_list = new ArrayList<CustomCate>();

		for (int i = 0; i < cate_list.length; i++)
			voca_list.add(new CustomCate(cate_list[i], i));

		ListView lv_cate = (ListView) findViewById(R.id.list_cate);

		AdapterCategory adapter = new AdapterCategory(
				activity, voca_list);

		lv_cate.setAdapter(adapter);

		loadBannerAd(v1);
		sp.edit().putString("curr_page", "overview2").commit();

	}

	/**
	 * Shows curr_gems in the home counter and makes the counter open the settings dialog in its
	 * customize form.
	 */
	public void showGems() {
		((TextView) findViewById(R.id.amount_gems)).setTypeface(typeface2,
				Typeface.BOLD);

		((TextView) findViewById(R.id.amount_gems)).setShadowLayer(
				0.5f, 0.3f, 0.3f, getResources().getColor(R.color.yellow));

		((TextView) findViewById(R.id.amount_gems)).setText(String.valueOf(sp.getInt("curr_gems", 0)));

		findViewById(R.id.linear_gems).setVisibility(View.VISIBLE);

		findViewById(R.id.linear_gems).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sp.edit().putBoolean("show_custom", true)
						.commit();
				showDialogInfo();
			}
		});

	}

	/**
	 * Hiragana quiz with six distinct choices. Items are split on "---", then each on the regex
	 * ".-.", which matches any character, a hyphen and any character, so "X - Y" gives "X" and
	 * "Y". hira_dialog true tells the shared dialog_hiragana layout it is showing hiragana;
	 * showKatakana sets it false.
	 */
	public void showHiragana() {

		Random rand = new Random();

		boolean hira_mode = rand.nextBoolean();

		sp.edit().putBoolean("hira_mode", hira_mode).commit();

		sp.edit().putBoolean("hira_dialog", true).commit();

		sp.edit().putBoolean("kanji_show", false).commit();

		int size_list = 6;

		sp.edit().putBoolean("reveal_words", false).commit();

		final View v2 = createDialog("dialog_hiragana");

		final String voca = getResources().getString(
				R.string.hiragana);

		String[] list_voca = voca.split("---");

		// hirag
		ArrayList<CustomJapan> mListCustomJapan_hira = new ArrayList<CustomJapan>();

		ArrayList<String> mChosenItems = new ArrayList<String>();

		String hira_ans = "";

		while (hira_ans.length() == 0) {
			int random = rand.nextInt(list_voca.length);
			String r_item = list_voca[random];
			String[] r_item_split = r_item.split(".-.");

			// Index 1 is read below whatever the length, so every item must split into at least
			// two parts.
			if (r_item_split.length > 0) {
				hira_ans = r_item_split[0];

				if (hira_mode) {
					hira_ans = r_item_split[1];

					((TextView) v2.findViewById(R.id.tv_word)).setText(activity.getResources().getString(R.string.select_hiragana));
				}

				// Add to used
				mChosenItems.add(r_item_split[1]);

				mListCustomJapan_hira.add(new CustomJapan(r_item_split[0],
						r_item_split[1], true));
			}
		}

		((TextView) v2.findViewById(R.id.tv_hiragana)).setText(hira_ans);

		// Unlike the kanji and katakana loops there is no attempt cap, so the list needs six
		// distinct second parts or this loop keeps running. After 150 attempts, items that split
		// into more than two parts are accepted too.
		int num_limit = 0;

		// Other options
		while (mChosenItems.size() < size_list) {
			try {

				final int random = rand.nextInt(list_voca.length);
				final String r_item = list_voca[random];

				String[] r_item_split = r_item.split(".-.");

				if (r_item_split.length > 0
						&& (r_item_split.length == 2 || num_limit > 150)
						&& !mChosenItems.contains(r_item_split[1])) {
					mListCustomJapan_hira.add(new CustomJapan(r_item_split[0],
							r_item_split[1], false));

					mChosenItems.add(r_item_split[1]);
				}

				num_limit++;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Shuffled so the correct choice lands at a random position.
		Collections.shuffle(mListCustomJapan_hira);

		GridView gridview = (GridView) v2.findViewById(R.id.grid_view);
		gridview.setVisibility(View.VISIBLE);

		gridview.setAdapter(new AdapterGridHiragana(activity,
				v2, mListCustomJapan_hira));

		((TextView) v2.findViewById(R.id.tv_word)).setTypeface(typeface);

		((TextView) v2.findViewById(R.id.tv_again)).setTypeface(typeface);

		(v2.findViewById(R.id.bottom_next)).setVisibility(View.GONE);

		((ImageView) v2.findViewById(R.id.close_dialog))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

		sp.edit().putString("curr_page", "dialog_hiragana").commit();
		loadBannerAd(v2);

	}

	/**
	 * Kanji quiz. −1 uses the full kanji list; any other value picks a category from kanji_cate,
	 * split on "ççç". Item layout: the character at index 0, a separator at index 1, and the
	 * reading from index 2 on. "K-abc" gives "K" and "abc". Every non-empty item needs at least two
	 * characters.
	 */
	public void showKanji(int curr_kanji) {

		Random rand = new Random();

		boolean hira_mode = rand.nextBoolean();

		sp.edit().putBoolean("hira_mode", hira_mode).commit();

		// kanji_show true; the other quizzes set it false.
		sp.edit().putBoolean("kanji_show", true).commit();

		int size_list = 4;

		sp.edit().putInt("curr_kanji_cate", curr_kanji).commit();

		sp.edit().putBoolean("reveal_words", false).commit();

		final View v2 = createDialog("dialog_kanji");

		final String voca = getResources().getString(
				R.string.kanjis);

		String[] list_voca = voca.split("---");

		// A category replaces the full list entirely; a curr_kanji beyond the category count
		// throws.
		if (curr_kanji >= 0) {
			String voca2 = getResources()
					.getString(R.string.kanji_cate);

			String[] list_voca_temp = voca2.split("ççç");

			list_voca = list_voca_temp[curr_kanji].split("---");
		}

		// hirag
		ArrayList<CustomJapan> mListCustomJapan_hira = new ArrayList<CustomJapan>();

		ArrayList<String> mChosenItems = new ArrayList<String>();

		String hira_ans = "";

		while (hira_ans.length() == 0) {
			int random = rand.nextInt(list_voca.length);
			String r_item = list_voca[random];
			if (r_item.length() > 0) {
				// The prompt is the first character, or in hira_mode the reading; choices are kept
				// distinct by reading.
				hira_ans = r_item.substring(0, 1);

				if (hira_mode) {
					hira_ans = r_item.substring(2);

					((TextView) v2.findViewById(R.id.tv_word))
							.setText(activity.getResources().getString(R.string.select_kanji));

					((TextView) v2.findViewById(R.id.tv_hiragana))
							.setTextSize(activity.getResources().getDimension(R.dimen.button_dialog_close)
							/ activity.getResources().getDisplayMetrics().density);

				}

				// Add to used
				mChosenItems.add(r_item.substring(2));

				mListCustomJapan_hira.add(new CustomJapan(r_item.substring(0,
						1), r_item.substring(2), true));
			}
		}

		((TextView) v2.findViewById(R.id.tv_hiragana)).setText(hira_ans);

		int num_limit = 0;

		// Other options
		while (mChosenItems.size() < size_list) {
			try {

				final int random = rand.nextInt(list_voca.length);
				final String r_item = list_voca[random];

				if (r_item.length() > 0
						&& !mChosenItems.contains(r_item.substring(2))) {
					mListCustomJapan_hira.add(new CustomJapan(r_item.substring(0,
							1), r_item.substring(2), false));

					mChosenItems.add(r_item.substring(2));
				}

				++num_limit;
				// At most 150 attempts, so a short category can show fewer than four choices.
				if (num_limit >= 150)
					break;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		Collections.shuffle(mListCustomJapan_hira);

		GridView gridview = (GridView) v2.findViewById(R.id.grid_view);
		gridview.setVisibility(View.VISIBLE);

		gridview.setAdapter(new AdapterGridHiragana(activity,
				v2, mListCustomJapan_hira));

		((TextView) v2.findViewById(R.id.tv_word)).setTypeface(typeface);

		((TextView) v2.findViewById(R.id.tv_again)).setTypeface(typeface);

		(v2.findViewById(R.id.bottom_next)).setVisibility(View.GONE);

		((ImageView) v2.findViewById(R.id.icon_hint)).setImageDrawable(getResources().getDrawable(R.drawable.kanji));

		((ImageView) v2.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

		// Kanji reuse the dialog_hiragana page name, so Back closes them through hideDialog like
		// the kana quizzes.
		sp.edit().putString("curr_page", "dialog_hiragana").commit();
		loadBannerAd(v2);

	}

	/**
	 * Katakana quiz in the same flow as showHiragana with six choices, but both loops use only
	 * items that split into exactly two parts on ".-.", and the distractor search stops after 150
	 * attempts. hira_dialog false marks the shared layout as katakana.
	 */
	public void showKatakana() {
		Random rand = new Random();
		boolean hira_mode = rand.nextBoolean();

		sp.edit().putBoolean("hira_mode", hira_mode).commit();

		sp.edit().putBoolean("hira_dialog", false).commit();
		sp.edit().putBoolean("kanji_show", false).commit();

		int size_list = 6;

		sp.edit().putBoolean("reveal_words", false).commit();

		final View v2 = createDialog("dialog_hiragana");
		final String voca = getResources().getString(
				R.string.katakana);

		String[] list_voca = voca.split("---");

		// hirag
		ArrayList<CustomJapan> mListCustomJapan_hira = new ArrayList<CustomJapan>();

		ArrayList<String> mChosenItems = new ArrayList<String>();

		String hira_ans = "";

		// A list with no two-part item never ends this loop.
		while (hira_ans.length() == 0) {
			int random = rand.nextInt(list_voca.length);
			String r_item = list_voca[random];
			String[] r_item_split = r_item.split(".-.");
			if (r_item_split.length == 2) {
				hira_ans = r_item_split[0];

				if (hira_mode) {
					hira_ans = r_item_split[1];

					((TextView) v2.findViewById(R.id.tv_word))
							.setText(activity.getResources().getString(R.string.select_kata));

				}

				// Add to used
				mChosenItems.add(r_item_split[1]);

				mListCustomJapan_hira.add(new CustomJapan(r_item_split[0],
						r_item_split[1], true));
			}
		}

		((TextView) v2.findViewById(R.id.tv_hiragana)).setText(hira_ans);

		int num_limit = 0;

		// Other options
		while (mChosenItems.size() < size_list) {
			try {

				final int random = rand.nextInt(list_voca.length);
				final String r_item = list_voca[random];

				String[] r_item_split = r_item.split(".-.");

				if (r_item_split.length == 2
						&& !mChosenItems.contains(r_item_split[1])) {
					mListCustomJapan_hira.add(new CustomJapan(r_item_split[0],
							r_item_split[1], false));

					mChosenItems.add(r_item_split[1]);
				}

				++num_limit;
				if (num_limit >= 150)
					break;

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		Collections.shuffle(mListCustomJapan_hira);

		GridView gridview = (GridView) v2.findViewById(R.id.grid_view);
		gridview.setVisibility(View.VISIBLE);

		gridview.setAdapter(new AdapterGridHiragana(activity,
				v2, mListCustomJapan_hira));

		((TextView) v2.findViewById(R.id.tv_word)).setTypeface(typeface);

		((TextView) v2.findViewById(R.id.tv_again)).setTypeface(typeface);

		((ImageView) v2.findViewById(R.id.icon_hint)).setImageDrawable(getResources().getDrawable(R.drawable.kata));

		(v2.findViewById(R.id.bottom_next)).setVisibility(View.GONE);

		((ImageView) v2.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

		sp.edit().putString("curr_page", "dialog_hiragana").commit();
		loadBannerAd(v2);

	}

	/**
	 * Lists the five video courses; each key matches a type value used in getVideos. Orientation
	 * follows the sensor while the list is up.
	 */
	public void showListCourses() {

		ArrayList<Categoria> full_list2 = new ArrayList<Categoria>();

		full_list2.add(new Categoria("videos", "Learn Japanese"));

		full_list2.add(new Categoria("videos2", "Japanese with Misa"));

		full_list2.add(new Categoria("videos3", "Tae Kim"));

		full_list2.add(new Categoria("videos4", "NihonGoal"));

		full_list2.add(new Categoria("videos5", "Japanese From Some Guy"));

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		final View v2 = createDialog("dialog_menu_course");

		Typeface stencil_lg = Typeface.createFromAsset(activity.getAssets(),
				"arial.ttf");

		TextView dialogSettings = ((TextView) v2
				.findViewById(R.id.dialogTitleSettings));
		dialogSettings.setTypeface(stencil_lg);

		dialogSettings.setText(getResources().getString(
				R.string.available_courses));

		ListView lv_menu = (ListView) v2.findViewById(R.id.list_menu);

		AdapterCourse adapter = new AdapterCourse(activity,
				full_list2);

		lv_menu.setAdapter(adapter);

		((ImageView) v2.findViewById(R.id.close_dialog))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				});

		// on_dismiss remembers the page underneath unless it is itself a dialog_ page, so
		// hideDialog returns there.
		if (!sp.getString("curr_page", "").contains("dialog_"))
			sp.edit().putString("on_dismiss",
					sp.getString("curr_page", "")).commit();

		// dialog_list is handled by the final hideDialog branch of onBackPressed.
		sp.edit().putString("curr_page", "dialog_list")
				.commit();
	}

	/**
	 * Shows a message in a separate Dialog above the current screen; with show_gem set it swaps
	 * the title for the gem image and clears the flag. Any exception drops the message without
	 * notice.
	 */
	public void showMessage(String message) {

		try {

			final Dialog dialog_overlapping_custom = new Dialog(
					activity, R.style.FullHeightDialog);
			dialog_overlapping_custom
					.setContentView(R.layout.custom_dialog_info);
			dialog_overlapping_custom.setCanceledOnTouchOutside(true);

			((TextView) dialog_overlapping_custom
					.findViewById(R.id.dialogTitleSettings))
					.setText(activity.getResources().getString(R.string.info));

			((TextView) dialog_overlapping_custom
					.findViewById(R.id.dialogTitleSettings)).setTypeface(typeface,
					Typeface.BOLD);

			((LinearLayout) dialog_overlapping_custom
					.findViewById(R.id.layout_title)).setVisibility(View.GONE);

			((TextView) dialog_overlapping_custom
					.findViewById(R.id.editTextBody)).setText(message);

			((TextView) dialog_overlapping_custom
					.findViewById(R.id.editTextBody)).setTypeface(typeface);

			if (sp.getBoolean("show_gem", false)) {
				((LinearLayout) dialog_overlapping_custom
						.findViewById(R.id.layout_title))
						.setVisibility(View.VISIBLE);

				sp.edit().putBoolean("show_gem", false)
						.commit();

				((ImageView) dialog_overlapping_custom
						.findViewById(R.id.img_pro)).setImageDrawable(getResources().getDrawable(R.drawable.gem));
				((ImageView) dialog_overlapping_custom
						.findViewById(R.id.img_pro)).setVisibility(View.VISIBLE);
				((TextView) dialog_overlapping_custom
						.findViewById(R.id.dialogTitleSettings)).setVisibility(View.GONE);
			}

			((ImageView) dialog_overlapping_custom
					.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								if (dialog_overlapping_custom != null)
									dialog_overlapping_custom.dismiss();
							} catch (Exception ex) {
								ex.printStackTrace();

							}
						}
					});

			// showdialog
			dialog_overlapping_custom.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Shows a Unity Ads interstitial only when all of these hold: isOnline is true, the placement
	 * is ready, more than first_inters (default 65,000 ms) have passed since app_opened, and more
	 * than inters_interval (default 300,000 ms) since inter_shown. Example: opened at 0, a dialog
	 * at 30 s shows none; at 70 s with none shown before, one appears.
	 */
	public void show_inters() {
		try {

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			if (CallPhpServer.isOnline(activity)
					&& UnityAds.isReady(placement_inters_unity)
					&& Math.abs(sp.getLong("app_opened", 0L)
							- System.currentTimeMillis()) > sp.getLong("first_inters", 65000L)
					&& Math.abs(sp.getLong("inter_shown", 0L)
							- System.currentTimeMillis()) > sp.getLong("inters_interval"
													, (1000 * 60) * 5)) {

				// The time is stored before show, so the next interstitial waits the full interval
				// from this attempt.
				sp.edit().putLong("inter_shown", System.currentTimeMillis())
						.commit();

				UnityAds.show(activity, placement_inters_unity);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopAudio() {
		try {

			if (ttobj != null) {
				if (ttobj.isSpeaking())
					ttobj.stop();
				// After shutdown the engine cannot speak again, so ttobj is set to null for a new
				// instance to take its place.
				ttobj.shutdown();
				ttobj = null;
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Listener registered by check_ads_init; its callbacks take no action.
	 */
	public class UnityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String placementId) {


		}

		@Override
		public void onUnityAdsStart(String placementId) {

		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

		}
	}

}
