/*
 * Keeps the count's settings in fields until start() reads them: each call builds a new
 * ValueAnimator from fromNumber to number over duration milliseconds and rewrites the text on
 * every frame.
 */
package com.obdevia.trackweight.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that counts its number up from one value to another. The setters chain, and start()
 * runs the count, which ends on the target value.
 */
public class RiseNumberTextView extends AppCompatTextView {

    /**
     * Both ends default to 0, so start() without setRiseInterval runs a count that stays at 0.
     */
    float fromNumber;
    float number;
    long duration = 1000;
    boolean isInt;
    /**
     * One decimal place by default: a count ending on 8 shows 8.0 unless runInt(true) is set.
     */
    int decimal = 1;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RiseNumberTextView setRiseInterval(float fromNumber, float number) {
        this.fromNumber = fromNumber;
        this.number = number;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * True shows whole numbers; false shows the number of decimals given to setDecimal.
     */
    public RiseNumberTextView runInt(boolean isInt) {
        this.isInt = isInt;
        return this;
    }

    public RiseNumberTextView setDecimal(int decimal) {
        this.decimal = decimal;
        return this;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // isInt and decimal are read on each frame, so changing them during a run changes
                // the frames that follow; the two ends and the duration are fixed when the
                // animator is built.
                float value = (float) animation.getAnimatedValue();
                if (isInt) {
                    setText(String.valueOf(Math.round(value)));
                } else {
                    setText(String.format("%." + decimal + "f", value));
                }
            }
        });
        animator.start();
    }
}
