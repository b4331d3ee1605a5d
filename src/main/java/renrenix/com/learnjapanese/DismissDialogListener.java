/*
 * Click handler that dismisses the dialog passed in at construction; onClick never uses the stored
 * activity reference.
 */
package renrenix.com.learnjapanese;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final MainActivity main;
    public final Dialog dialog_destroy;

    public DismissDialogListener(MainActivity main, Dialog dialog_destroy) {
        this.main = main;
        this.dialog_destroy = dialog_destroy;
    }

    public void onClick(View v) {
        this.dialog_destroy.dismiss();
    }
}
