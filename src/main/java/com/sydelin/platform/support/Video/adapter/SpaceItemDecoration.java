package com.sydelin.platform.support.Video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space around the grid's items: horizontal (px) split between the two sides, vertical (px) below. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the horizontal gap on each side: 10 px puts 5 + 5 between neighbours; an odd 9
        // gives 4 + 4.
        outRect.set(horizontal / 2, 0, horizontal / 2, vertical);
    }
}
