/*
 * An image view for a loading spinner whose drawable is animated: start shows the view and starts
 * the animation, and stop stops it and hides the view. Both methods cast the current drawable to
 * Animatable, so one must be set before either is called.
 */
package com.bellarex.mp.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 加载圈View
 */
public class ProgressImageView extends AppCompatImageView{

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示时开始动画
     */
    public void start() {
        setVisibility(VISIBLE);
        Animatable animatable = (Animatable) getDrawable();
        // Checking isRunning keeps a second start from restarting a running animation.
        if (!animatable.isRunning()) {
            animatable.start();
        }
    }

    /**
     * 结束时停止动画
     */
    public void stop() {
        Animatable animatable = (Animatable) getDrawable();
        if (animatable.isRunning()) {
            animatable.stop();
        }
        // GONE also frees the spinner's layout space.
        setVisibility(GONE);
    }

}
