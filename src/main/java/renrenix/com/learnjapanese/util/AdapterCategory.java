/*
 * List adapter that shows one row per category, with its name in the app's default typeface.
 * Tapping a row opens either the vocabulary dialog or the kanji view for that category's num_cate;
 * the show_voca preference, read at tap time, decides which.
 */
package renrenix.com.learnjapanese.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renrenix.com.learnjapanese.MainActivity;
import renrenix.com.learnjapanese.R;

import java.util.ArrayList;

public class AdapterCategory extends ArrayAdapter<CustomCate> {
    public final Activity context;
    public Typeface custom_font;
    /**
     * The constructor replaces this with the caller's list, which is the same list the base
     * ArrayAdapter holds, so changes to one show in the other.
     */
    public ArrayList<CustomCate> items = new ArrayList<>();
    public SharedPreferences sp;

    public AdapterCategory(Activity context, ArrayList<CustomCate> items) {
        super(context, R.layout.list_letras, items);
        this.context = context;
        this.custom_font = MainActivity.getDefaultTypeface(context);
        this.items = items;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // row gets a fresh listener bound to its own position.
        View rowView = this.context.getLayoutInflater().inflate(R.layout.list_letras, null, true);
        ((TextView) rowView.findViewById(R.id.tv_title)).setTypeface(this.custom_font);
        ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(this.items.get(position).cate_name));
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // show_voca defaults to true, so vocabulary opens unless the preference has been
                // set to false.
                if (AdapterCategory.this.sp.getBoolean("show_voca", true)) {
                    ((MainActivity) AdapterCategory.this.context).showDialogVoca(AdapterCategory.this.items.get(position).num_cate);
                } else {
                    ((MainActivity) AdapterCategory.this.context).showKanji(AdapterCategory.this.items.get(position).num_cate);
                }
            }
        });
        rowView.setAlpha(0.95f);
        return rowView;
    }
}
