/*
 * Builds a title bar entirely in code on a primary-colour background. It holds a white centred
 * title, whose first text comes from the centerText layout attribute and which setTitle replaces.
 * It also holds a white, full-height button at the trailing edge whose clicks go to the current
 * listener. The listener can be set or replaced at any time after construction, and clicks are
 * dropped while none is set.
 */
package com.bellarex.mp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellarex.mp.R;
import com.bellarex.mp.util.SystemUtil;

/**
 * 标题栏：居中标题，右侧按钮（id title_right）点击时回调 action 4
 */
public class CommonTitleBar extends FrameLayout {

    /**
     * Listeners compare the action argument against this value, and the right button is the only
     * view here that reports clicks.
     */
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final TextView mTitle;
    /**
     * Read when the click happens rather than captured at construction, so a listener set later
     * still receives clicks.
     */
    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.colorPrimary);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // If centerText is not set in the layout, getString returns null and the title starts
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        mTitle.setText(a.getString(R.styleable.CommonTitleBar_centerText));
        // Recycled straight after the single read, since nothing else uses the styled attributes.
        a.recycle();
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView right = new TextView(context);
        right.setId(R.id.title_right);
        right.setText(R.string.title_refresh);
        right.setTextColor(Color.WHITE);
        right.setGravity(Gravity.CENTER);
        // 12 dp of horizontal padding widens the tap target; at density 3.0 this is (int)(12 × 3 +
        // 0.5) = 36 px.
        int padding = SystemUtil.dp2px(context, 12);
        right.setPadding(padding, 0, padding, 0);
        right.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
            }
        });
        // MATCH_PARENT height makes the button as tall as the bar, so the whole trailing strip is
        // clickable.
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
