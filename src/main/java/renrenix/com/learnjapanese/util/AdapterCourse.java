/*
 * List adapter that shows one row per course, with a course icon and a name sized from the
 * textdimen dimension. Tapping a row's image hides the current dialog and loads the course's
 * videos by key_cate. It then shows those videos in list_main through an AdapterVideos, hides
 * scroll_main, and saves list_user as curr_page in the activity's preferences.
 */
package renrenix.com.learnjapanese.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import renrenix.com.learnjapanese.MainActivity;
import renrenix.com.learnjapanese.R;

import java.util.ArrayList;

public class AdapterCourse extends ArrayAdapter<Categoria> {
    public final Activity context;
    public Typeface custom_font;
    public ArrayList<Categoria> items = new ArrayList<>();

    public AdapterCourse(Activity context, ArrayList<Categoria> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;
        this.custom_font = MainActivity.getDefaultTypeface(context);
        this.items = items;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates list_letras2 for each row, while the base adapter was given list_letras as its
        // resource.
        View rowView = this.context.getLayoutInflater().inflate(R.layout.list_letras2, null, true);
        rowView.findViewById(R.id.list_image).setBackgroundColor(Color.WHITE);
        ((TextView) rowView.findViewById(R.id.tv_letra)).setTypeface(this.custom_font);
        ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(this.items.get(position).name));
        ((TextView) rowView.findViewById(R.id.tv_letra)).setTextSize(this.context.getResources().getDimension(R.dimen.textdimen) / this.context.getResources().getDisplayMetrics().density);
        ((TextView) rowView.findViewById(R.id.tv_letra_views)).setTypeface(this.custom_font);
        // A String length is never below zero, so this check passes for every row and each image
        // gets the listener.
        if (this.items.get(position).key_cate.length() >= 0) {
            // Only the image area responds to taps; the rest of the row has no listener.
            rowView.findViewById(R.id.list_image).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainActivity act = (MainActivity) AdapterCourse.this.context;
                    Categoria lc = AdapterCourse.this.items.get(position);
                    act.hideDialog();
                    ArrayList<Video> video_list = act.getVideos(lc.key_cate);
                    ListView list = (ListView) act.findViewById(R.id.list_main);
                    // The video list takes the place of scroll_main.
                    list.setVisibility(View.VISIBLE);
                    list.setAdapter(new AdapterVideos(act.activity, video_list));
                    act.findViewById(R.id.scroll_main).setVisibility(View.GONE);
                    act.sp.edit().putString("curr_page", "list_user").commit();
                }
            });
        }
        // The title is already set above; this sets the same text again, and only for names that
        // are not empty.
        if (this.items.get(position).name.length() > 0) {
            ((TextView) rowView.findViewById(R.id.tv_letra)).setText(String.valueOf(this.items.get(position).name));
        }
        ((ImageView) rowView.findViewById(R.id.img_icon)).setImageDrawable(this.context.getResources().getDrawable(R.drawable.course));
        return rowView;
    }
}
