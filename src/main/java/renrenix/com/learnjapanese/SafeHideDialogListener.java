package renrenix.com.learnjapanese;

import android.view.View;

public class SafeHideDialogListener implements View.OnClickListener {
    public final MainActivity this$0;

    public SafeHideDialogListener(MainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Any exception from hideDialog is swallowed, so it never propagates out of the click.
     */
    public void onClick(View v) {
        try {
            this.this$0.hideDialog();
        } catch (Exception e) {
        }
    }
}
