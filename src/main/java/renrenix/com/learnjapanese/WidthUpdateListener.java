package renrenix.com.learnjapanese;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity this$0;
    public final View val$v;

    public WidthUpdateListener(MainActivity this$0, View view) {
        this.this$0 = this$0;
        this.val$v = view;
    }

    /**
     * Each frame writes the animated value into the view's pixel width. The cast requires an
     * int-valued animator. setLayoutParams is what triggers the relayout.
     */
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.val$v.getLayoutParams();
        layoutParams.width = val;
        this.val$v.setLayoutParams(layoutParams);
    }
}
