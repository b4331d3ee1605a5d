package renrenix.com.learnjapanese;

import android.app.Dialog;
import android.view.View;

import renrenix.com.learnjapanese.util.AsynkTasks;

public class ConfirmExchangeListener implements View.OnClickListener {
    public final MainActivity this$0;
    public final int val$cost;
    public final Dialog val$dialog_destroy;
    public final String val$sp_key;

    public ConfirmExchangeListener(MainActivity this$0, Dialog dialog, String str, int i) {
        this.this$0 = this$0;
        this.val$dialog_destroy = dialog;
        this.val$sp_key = str;
        this.val$cost = i;
    }

    /**
     * Confirms an exchange. It marks sp_key as owned and subtracts cost from curr_gems, which
     * defaults to 0 when unset. For example, 50 gems with cost 30 leaves 20.
     */
    public void onClick(View v) {
        this.this$0.hideDialog();
        this.val$dialog_destroy.dismiss();
        this.this$0.sp.edit().putBoolean(this.val$sp_key, true).commit();
        this.this$0.sp.edit().putInt("curr_gems", this.this$0.sp.getInt("curr_gems", 0) - this.val$cost).commit();
        this.this$0.hideDialog();
        AsynkTasks.CreateLoadingTask load = new AsynkTasks.CreateLoadingTask(this.this$0.activity);
        load.time_to_wait = 3000;
        load.task_desc = "exchange";
        load.message = load.activity.getResources().getString(R.string.exchange_msg);
        // Setting message alone does not change the dialog text, so it is pushed to pd before
        // execute.
        load.pd.setMessage(load.message);
        load.execute();
    }
}
