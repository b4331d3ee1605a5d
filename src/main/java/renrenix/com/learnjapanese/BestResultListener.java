/*
 * Click handler that shows the activity's best_result string resource as a message through
 * MainActivity.showMessage.
 */
package renrenix.com.learnjapanese;

import android.view.View;

public class BestResultListener implements View.OnClickListener {
    public final MainActivity main;

    public BestResultListener(MainActivity main) {
        this.main = main;
    }

    public void onClick(View v) {
        this.main.showMessage(this.main.getResources().getString(R.string.best_result));
    }
}
