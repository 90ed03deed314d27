/*
 * Adds a fixed gap below every RecyclerView item, the last one included, by setting only the
 * bottom offset. RecyclerView zeroes the rect before the call, so the other sides stay 0.
 */
package com.braroto.videolockscreen.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;

    public SpacingItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
