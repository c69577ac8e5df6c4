/* Stand-in for the support library's LinearLayoutManager: a RecyclerView's items in one row or column. */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;
    final boolean reverse;
    private RecyclerView view;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    void attach(RecyclerView view) {
        this.view = view;
    }

    /** The first item wholly in view, or RecyclerView.NO_POSITION (also before the first layout). */
    public int findFirstCompletelyVisibleItemPosition() {
        return view == null ? RecyclerView.NO_POSITION : view.firstCompletelyVisible();
    }

    /** The last item wholly or partly in view, or RecyclerView.NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return view == null ? RecyclerView.NO_POSITION : view.lastVisible();
    }
}
