/*
 * Click handler that completes a gem exchange. It closes the dialogs, sets the bought item's
 * preference flag to true, takes the cost off curr_gems, and then starts a three second loading
 * task tagged "exchange" that shows the exchange_msg text.
 */
package renrenix.com.learnjapanese;

import android.app.Dialog;
import android.view.View;

import renrenix.com.learnjapanese.util.AsynkTasks;

public class ConfirmExchangeListener implements View.OnClickListener {
    public final MainActivity main;
    public final int cost;
    public final Dialog dialog_destroy;
    public final String sp_key;

    public ConfirmExchangeListener(MainActivity main, Dialog dialog_destroy, String sp_key, int cost) {
        this.main = main;
        this.dialog_destroy = dialog_destroy;
        this.sp_key = sp_key;
        this.cost = cost;
    }

    public void onClick(View v) {
        this.main.hideDialog();
        this.dialog_destroy.dismiss();
        this.main.sp.edit().putBoolean(this.sp_key, true).commit();
        // Reads the current balance (0 when unset) and writes it back minus cost, so 20 gems and a
        // cost of 15 leave 5.
        this.main.sp.edit().putInt("curr_gems", this.main.sp.getInt("curr_gems", 0) - this.cost).commit();
        this.main.hideDialog();
        AsynkTasks.CreateLoadingTask load = new AsynkTasks.CreateLoadingTask(this.main.activity);
        load.time_to_wait = 3000;
        load.task_desc = "exchange";
        load.message = load.activity.getResources().getString(R.string.exchange_msg);
        load.pd.setMessage(load.message);
        load.execute();
    }
}
