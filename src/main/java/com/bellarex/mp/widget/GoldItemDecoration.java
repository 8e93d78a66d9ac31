/*
 * Adds vertical spacing to list items by layout position: 15dp above the first item, and 0.5dp
 * above each later item. The item at position 3 also gets 15dp below it.
 */
package com.bellarex.mp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellarex.mp.app.App;
import com.bellarex.mp.util.SystemUtil;

public class GoldItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A view with no layout position reports -1 and keeps the offsets left by super.
        if(position>-1) {
            if (position == 0) {
                outRect.set(0, SystemUtil.dp2px(App.getInstance(), 15), 0, 0);
            } else {
                if (position == 3) {
                    outRect.set(0, SystemUtil.dp2px(App.getInstance(), 0.5f), 0,
                            SystemUtil.dp2px(App.getInstance(), 15));
                } else {
                    outRect.set(0, SystemUtil.dp2px(App.getInstance(), 0.5f), 0, 0);
                }
            }
        }
    }
}
