/*
 * Builds one row per Video that shows its name in the app's default typeface, and makes each row
 * start playback. A tap writes the video's youtube_id into the activity, shows the YouTube layout
 * and player view, and starts player initialisation with the activity as listener, so the hosting
 * Activity must be a MainActivity.
 */
package renrenix.com.learnjapanese.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import renrenix.com.learnjapanese.MainActivity;
import renrenix.com.learnjapanese.R;

import java.util.ArrayList;

/**
 * List adapter for a course's videos. Tapping a row opens the YouTube panel and initialises its
 * player with the activity as listener.
 */
public class AdapterVideos extends ArrayAdapter<Video> {
    public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    public final Activity context;
    public Typeface custom_font;
    public ArrayList<Video> items;

    public AdapterVideos(Activity context, ArrayList<Video> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;
        this.custom_font = MainActivity.getDefaultTypeface(context);
        this.items = items;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, and the recycled view argument is not reused.
        View rowView = this.context.getLayoutInflater().inflate(R.layout.list_letras, null, true);
        ((TextView) rowView.findViewById(R.id.tv_title)).setTypeface(this.custom_font);
        ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(this.items.get(position).name));
        // The click reads items at the captured position when the row is tapped, not when the row
        // was built.
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity act = (MainActivity) AdapterVideos.this.context;
                act.video_id = AdapterVideos.this.items.get(position).youtube_id;
                act.findViewById(R.id.layout_youtube).setVisibility(View.VISIBLE);
                act.youTubeView = (YouTubePlayerView) act.findViewById(R.id.youtube_view);
                act.youTubeView.setVisibility(View.VISIBLE);
                // Initialisation starts again on every tap, even for the same video.
                act.youTubeView.initialize(YOUTUBE_KEY, act);
            }
        });
        return rowView;
    }
}
