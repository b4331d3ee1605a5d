/*
 * Animation update callback that applies each animated integer value as the target view's layout
 * width, so a ValueAnimator built with ofInt can grow or shrink that view step by step.
 */
package renrenix.com.learnjapanese;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity main;
    public final View v;

    public WidthUpdateListener(MainActivity main, View view) {
        this.main = main;
        this.v = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.v.getLayoutParams();
        layoutParams.width = val;
        this.v.setLayoutParams(layoutParams);
    }
}
