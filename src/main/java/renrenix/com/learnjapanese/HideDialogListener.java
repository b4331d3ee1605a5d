/*
 * Click handler that forwards each click to MainActivity.hideDialog and lets any exception it
 * throws propagate.
 */
package renrenix.com.learnjapanese;

import android.view.View;

public class HideDialogListener implements View.OnClickListener {
    public final MainActivity main;

    public HideDialogListener(MainActivity main) {
        this.main = main;
    }

    public void onClick(View v) {
        this.main.hideDialog();
    }
}
