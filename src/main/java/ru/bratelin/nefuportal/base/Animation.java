/*
 * Fades a TextView's text colour between two ARGB ints over 250 ms, setting the interpolated
 * colour on every animation frame.
 */
package ru.bratelin.nefuportal.base;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.TextView;

public class Animation {
    public static void textColor(final TextView textView , int from, int to)
    {
        // ArgbEvaluator blends the alpha, red, green and blue channels separately, so the colours
        // in between do not jump as a blended raw int would.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.setDuration(250); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setTextColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
}
