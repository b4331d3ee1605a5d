/*
 * Grid adapter for a vocabulary quiz that always moves on through showDialogVoca with the
 * curr_voca_cate category. While reveal_words is false, a correct tap awards a gem, hides the
 * dialog view, opens the next question, and shows an interstitial once more than 65 seconds have
 * passed since app_opened. A wrong tap sets reveal_words, shows bottom_next, and redraws the cells
 * so they turn green or red. When show_romaji is false, labels drop a trailing parenthesised part.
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

public class AdapterGridVoca extends ArrayAdapter<CustomJapan> {
    /**
     * Self reference that the click listeners use to redraw this adapter.
     */
    public AdapterGridVoca adapter;
    public final Activity context;
    public Typeface custom_font;
    public View dialog;
    public ArrayList<CustomJapan> items;
    public SharedPreferences sp;
    /**
     * Blocks a second gem and a second advance when a correct cell is tapped again.
     */
    public boolean shown_next;

    public AdapterGridVoca(Activity context, View dialog, ArrayList<CustomJapan> items) {
        super(context, R.layout.list_letras, items);
        this.items = new ArrayList<>();
        this.shown_next = false;
        this.adapter = this;
        this.context = context;
        this.custom_font = MainActivity.getDefaultTypeface(context);
        this.dialog = dialog;
        this.items = items;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Clears current_pos and current_pair on every construction; this class never reads either
        // key.
        this.sp.edit().putInt("current_pos", -1).commit();
        this.sp.edit().putString("current_pair", "").commit();
    }

    public View getView(final int position, View view, ViewGroup parent) {
        // Each call inflates a fresh list_grid cell and ignores the recycled view, so listeners
        // and backgrounds never carry over between positions.
        View rowView = this.context.getLayoutInflater().inflate(R.layout.list_grid, null, true);
        ((TextView) rowView.findViewById(R.id.tv_title)).setTypeface(this.custom_font);
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are handled only before the reveal; after it, they fall through and do
                // nothing.
                if (!AdapterGridVoca.this.sp.getBoolean("reveal_words", false)) {
                    if (AdapterGridVoca.this.items.get(position).correct) {
                        if (!AdapterGridVoca.this.shown_next) {
                            ((MainActivity) AdapterGridVoca.this.context).addGem();

                            // The dialog view is hidden before showDialogVoca opens the next
                            // question for the stored category, which is -1 when none is stored.
                            AdapterGridVoca.this.dialog.setVisibility(View.GONE);
                            ((MainActivity) AdapterGridVoca.this.context).showDialogVoca(AdapterGridVoca.this.sp.getInt("curr_voca_cate", -1));
                            AdapterGridVoca.this.shown_next = true;

                            // Aqui se muestra el interstitial, si es que ha pasado mayor que 65 segundos
                            if (Math.abs(AdapterGridVoca.this.sp.getLong("app_opened", 0) - System.currentTimeMillis()) > 65000) {
                                ((MainActivity) AdapterGridVoca.this.context).show_inters();
                            }
                        }
                    } else {
                        // A wrong answer reveals all choices and leaves bottom_next as the way
                        // forward; this path gives no gem.
                        AdapterGridVoca.this.sp.edit().putBoolean("reveal_words", true).commit();
                        AdapterGridVoca.this.dialog.findViewById(R.id.bottom_next).setVisibility(View.VISIBLE);
                        // The next button opens the following question and applies the same 65
                        // second interstitial check, without awarding a gem.
                        AdapterGridVoca.this.dialog.findViewById(R.id.bottom_next).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ((MainActivity) AdapterGridVoca.this.context).showDialogVoca(AdapterGridVoca.this.sp.getInt("curr_voca_cate", -1));
                                // Aqui se muestra el interstitial, si es que ha pasado mayor que 65 segundos
                                if (Math.abs(AdapterGridVoca.this.sp.getLong("app_opened", 0) - System.currentTimeMillis()) > 65000) {
                                    ((MainActivity) AdapterGridVoca.this.context).show_inters();
                                }
                            }
                        });
                        // Forces getView on every cell so the reveal backgrounds take effect.
                        AdapterGridVoca.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // hira_mode labels the choices with the Japanese side, otherwise with the meaning.
        String ro = this.sp.getBoolean("hira_mode", false) ? this.items.get(position).hiragana : this.items.get(position).romaji;
        // show_romaji defaults to true, which shows the full text.
        if (this.sp.getBoolean("show_romaji", true)) {
            ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(ro));
        } else {
            // Only the last "(" counts. "neko (cat)" becomes "neko " with its space kept,
            // "a(b)(c)" becomes "a(b)", and text without "(" stays whole.
            // Drop the trailing "(...)" part when it is there
            int cut = ro.lastIndexOf("(");
            ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(cut >= 0 ? ro.substring(0, cut) : ro));
        }
        // Cells turn green for the correct choice and red for the wrong ones only after a reveal;
        // before that, every cell is yellow.
        if (this.sp.getBoolean("reveal_words", false)) {
            if (this.items.get(position).correct) {
                rowView.setBackground(this.context.getResources().getDrawable(R.drawable.custom_btn_green));
            } else {
                rowView.setBackground(this.context.getResources().getDrawable(R.drawable.custom_btn_red));
            }
        } else {
            rowView.setBackground(this.context.getResources().getDrawable(R.drawable.custom_btn_yellow));
        }
        rowView.setAlpha(0.94f);
        return rowView;
    }
}
