/*
 * Grid adapter for a kana quiz, where each cell shows one choice as romaji or hiragana depending
 * on hira_mode. The reveal_words preference drives the state. While it is false, a correct tap
 * awards a gem, hides the dialog view, shows the next question and may show an interstitial. A
 * wrong tap sets reveal_words, shows bottom_next, and redraws the cells so they turn green or red.
 * The constructor resets current_pos and current_pair, and shown_next stops one adapter from
 * advancing twice.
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

public class AdapterGridHiragana extends ArrayAdapter<CustomJapan> {
    /**
     * Self reference so the inner listeners can call notifyDataSetChanged on this adapter.
     */
    public AdapterGridHiragana adapter;
    public final Activity context;
    public Typeface custom_font;
    public View dialog;
    public ArrayList<CustomJapan> items;
    public SharedPreferences sp;
    /**
     * Set after the first correct tap, so later taps on correct cells in this adapter do nothing.
     */
    public boolean shown_next;

    public AdapterGridHiragana(Activity context, View viewDialog, ArrayList<CustomJapan> items) {
        super(context, R.layout.list_letras, items);
        this.items = new ArrayList<>();
        this.shown_next = false;
        this.adapter = this;
        this.context = context;
        this.custom_font = MainActivity.getDefaultTypeface(context);
        this.dialog = viewDialog;
        this.items = items;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Resets current_pos to -1 and clears current_pair each time a new adapter is built; this
        // class never reads either key.
        this.sp.edit().putInt("current_pos", -1).commit();
        this.sp.edit().putString("current_pair", "").commit();
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = this.context.getLayoutInflater().inflate(R.layout.list_grid, null, true);
        ((TextView) rowView.findViewById(R.id.tv_title)).setTypeface(this.custom_font);
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While reveal_words is true, every cell tap is ignored.
                if (!AdapterGridHiragana.this.sp.getBoolean("reveal_words", false)) {
                    if (AdapterGridHiragana.this.items.get(position).correct) {
                        if (!AdapterGridHiragana.this.shown_next) {
                            MainActivity act = (MainActivity) AdapterGridHiragana.this.context;
                            act.addGem();
                            AdapterGridHiragana.this.dialog.setVisibility(View.GONE);
                            // The next question follows the mode flags in order: kanji_show first,
                            // then hira_dialog, and katakana otherwise.
                            if (AdapterGridHiragana.this.sp.getBoolean("kanji_show", false)) {
                                act.showKanji(AdapterGridHiragana.this.sp.getInt("curr_kanji_cate", -1));
                            } else if (AdapterGridHiragana.this.sp.getBoolean("hira_dialog", false)) {
                                act.showHiragana();
                            } else {
                                act.showKatakana();
                            }
                            // With app_opened stored as 100000 and the clock at 170000 ms, the gap
                            // is 70000, which is above 65000, so the interstitial is shown; abs
                            // also covers a clock earlier than app_opened.
                            AdapterGridHiragana.this.shown_next = true;
                            // Aqui se muestra el interstitial, si es que ha pasado mayor que 65 segundos
                            if (Math.abs(AdapterGridHiragana.this.sp.getLong("app_opened", 0) - System.currentTimeMillis()) > 65000) {
                                ((MainActivity) AdapterGridHiragana.this.context).show_inters();
                            }
                            return;
                        }
                        // Reached when a correct cell is tapped again after shown_next was set.
                        return;
                    }
                    // A wrong tap reveals the answers: the flag makes getView colour the correct
                    // cells green and the rest red, and bottom_next becomes the only way forward.
                    AdapterGridHiragana.this.sp.edit().putBoolean("reveal_words", true).commit();
                    AdapterGridHiragana.this.dialog.findViewById(R.id.bottom_next).setVisibility(View.VISIBLE);
                    // The next button repeats the same mode choice and interstitial check, but
                    // awards no gem.
                    AdapterGridHiragana.this.dialog.findViewById(R.id.bottom_next).setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            MainActivity act = (MainActivity) AdapterGridHiragana.this.context;
                            if (AdapterGridHiragana.this.sp.getBoolean("kanji_show", false)) {
                                act.showKanji(AdapterGridHiragana.this.sp.getInt("curr_kanji_cate", -1));
                            } else if (AdapterGridHiragana.this.sp.getBoolean("hira_dialog", false)) {
                                act.showHiragana();
                            } else {
                                act.showKatakana();
                            }
                            // Aqui se muestra el interstitial, si es que ha pasado mayor que 65 segundos
                            if (Math.abs(AdapterGridHiragana.this.sp.getLong("app_opened", 0) - System.currentTimeMillis()) > 65000) {
                                ((MainActivity) AdapterGridHiragana.this.context).show_inters();
                            }
                        }
                    });
                    // Redraws every cell so the new reveal_words value selects the green and red
                    // backgrounds.
                    AdapterGridHiragana.this.adapter.notifyDataSetChanged();
                }
            }
        });
        // hira_mode defaults to false, so cells show romaji unless it is set.
        if (!this.sp.getBoolean("hira_mode", false)) {
            ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(this.items.get(position).romaji));
        } else {
            ((TextView) rowView.findViewById(R.id.tv_title)).setText(String.valueOf(this.items.get(position).hiragana));
        }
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
