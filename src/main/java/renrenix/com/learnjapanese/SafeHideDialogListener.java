/*
 * Click handler that calls MainActivity.hideDialog like a plain forwarder, except that any
 * exception it throws is caught and silently dropped.
 */
package renrenix.com.learnjapanese;

import android.view.View;

public class SafeHideDialogListener implements View.OnClickListener {
    public final MainActivity main;

    public SafeHideDialogListener(MainActivity main) {
        this.main = main;
    }

    public void onClick(View v) {
        try {
            this.main.hideDialog();
        } catch (Exception e) {
        }
    }
}
