/* Stand-in for the support library's GridLayoutManager: vertical rows of spanCount equal cells. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
