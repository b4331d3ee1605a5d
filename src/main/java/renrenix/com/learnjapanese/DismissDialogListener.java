package renrenix.com.learnjapanese;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the given dialog and leaves the gem total and preferences
 * unchanged.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final MainActivity this$0;
    public final Dialog val$dialog_destroy;

    public DismissDialogListener(MainActivity this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$dialog_destroy = dialog;
    }

    public void onClick(View v) {
        this.val$dialog_destroy.dismiss();
    }
}
