package renrenix.com.learnjapanese;

import android.view.View;

/**
 * Click handler that only hides the activity's current dialog.
 */
public class HideDialogListener implements View.OnClickListener {
    public final MainActivity this$0;

    public HideDialogListener(MainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        this.this$0.hideDialog();
    }
}
