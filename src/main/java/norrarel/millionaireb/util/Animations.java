/*
 * Two fire-and-forget view animations built on ObjectAnimator: one scales a view in, the other
 * makes it flash and then restores it.
 */
package norrarel.millionaireb.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class Animations {
    
    /**
	 * Implement insert animation to views
	 * @param view
	 */
	public static void popIn(View view) {
		view.setVisibility(View.VISIBLE);
		// The view is shown at 1.5 times its size and shrinks to normal on both axes together
		// within 300 ms.
		ObjectAnimator animx = ObjectAnimator
				.ofFloat(view, "scaleX", 1.5f, 1f);
		ObjectAnimator animy = ObjectAnimator
				.ofFloat(view, "scaleY", 1.5f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animx, animy);
		set.setDuration(300);
		set.start();
	}
    
    /**
	 * Animation to blink texts
	 * @param view
	 */
	public static void blink(final View view) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
		animator.setRepeatMode(ValueAnimator.RESTART);
		// Seven repeats make eight fades of 500 ms, about 4 s, each jumping back to full alpha.
		animator.setRepeatCount(7);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {										
			@Override
			public void onAnimationStart(Animator animation) {}										
			@Override
			public void onAnimationRepeat(Animator animation) {}										
			@Override
			public void onAnimationEnd(Animator animation) {
				// The last fade ends at alpha 0, so opacity is set back to 1 here.
				view.setAlpha(1);
			}										
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		animator.start();
	}
    
}
