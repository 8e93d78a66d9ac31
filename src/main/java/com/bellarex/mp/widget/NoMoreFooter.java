/*
 * A centred grey text view that marks the end of a list, showing a fixed default message or text
 * passed to the constructor. Each constructor ends in init, which sets the text, colour and 20dp
 * vertical padding.
 */
package com.bellarex.mp.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.liandaxia.zxing.utils.DisplayUtil;

/**
 * 到底显示视图
 */

public class NoMoreFooter extends AppCompatTextView {

    private String footText = "没有更多了";

    public NoMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public NoMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * footText is assigned before init, so init shows the custom text instead of the default.
     */
    public NoMoreFooter(Context context, String footText) {
        super(context);
        this.footText = footText;
        init(context);
    }

    private void init(Context context) {
        // 20dp is converted to pixels so the top and bottom spacing stays the same physical size
        // on every screen density.
        int padding = DisplayUtil.dip2px(context, 20);
        //设置文字
        setText(footText);
        //设置文字居中
        setGravity(Gravity.CENTER);
        //设置文字颜色
        setTextColor(Color.parseColor("#999999"));
        //设置布局参数
        setPadding(0, padding, 0, padding);
        //显示
        setVisibility(View.VISIBLE);
    }

}
