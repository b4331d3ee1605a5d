package renrenix.com.learnjapanese;

import android.view.View;

/**
 * Click handler that shows the best_result string as a message.
 */
public class BestResultListener implements View.OnClickListener {
    public final MainActivity this$0;

    public BestResultListener(MainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        this.this$0.showMessage(this.this$0.getResources().getString(R.string.best_result));
    }
}
