/*
 * Stand-in for the support library's RecyclerView, built on the platform: the items sit in a
 * LinearLayout inside a ScrollView (vertical) or HorizontalScrollView (horizontal), in rows of
 * spanCount for a GridLayoutManager. Nothing is recycled: every position has its view holder, made
 * once by the adapter and bound again on each notifyDataSetChanged. Item decorations give the
 * items' margins. Nothing shows until both an adapter and a layout manager are set. Scroll listeners
 * hear of each scroll and of each layout (as a scroll by 0).
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            adapter.views.add(this);
        }
        build();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).attach(this);
        }
        build();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        build();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void scrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrolled(0, 0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scroller != null && scroller.canScrollVertically(direction);
    }

    /** Scrolls so that the item at this position starts the visible part (once laid out). */
    public void scrollToPosition(final int position) {
        if (position < 0 || position >= holders.size() || scroller == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= holders.size()) {
                    return;
                }
                int offset = offsetOf(holders.get(position).itemView);
                if (vertical()) {
                    scroller.scrollTo(0, offset);
                } else {
                    scroller.scrollTo(offset, 0);
                }
            }
        });
    }

    private boolean vertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private int span() {
        return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    /** Distance of an item view from the start of the content, along the scrolling direction. */
    private int offsetOf(View view) {
        int offset = 0;
        View v = view;
        while (v != null && v != content) {
            offset += vertical() ? v.getTop() : v.getLeft();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return offset;
    }

    int firstCompletelyVisible() {
        return visible(true, false);
    }

    int lastVisible() {
        return visible(false, true);
    }

    /** The first (or last) item in view, wholly or partly. */
    private int visible(boolean wholly, boolean last) {
        if (scroller == null) {
            return NO_POSITION;
        }
        int start = vertical() ? scroller.getScrollY() : scroller.getScrollX();
        int end = start + (vertical() ? scroller.getHeight() : scroller.getWidth());
        int found = NO_POSITION;
        for (ViewHolder holder : holders) {
            View v = holder.itemView;
            int size = vertical() ? v.getHeight() : v.getWidth();
            int offset = offsetOf(v);
            boolean inView = wholly ? offset >= start && offset + size <= end : offset < end && offset + size > start;
            if (v.getParent() != null && size > 0 && inView) {
                found = holder.position;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    /** Lays the items out again (new layout manager, adapter or decoration). */
    private void build() {
        removeAllViews();
        scroller = null;
        content = null;
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean vertical = vertical();
        scroller = vertical ? new ScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                scrolled(l - oldl, t - oldt);
            }
        } : new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                scrolled(l - oldl, t - oldt);
            }
        };
        content = new LinearLayout(getContext());
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    /** The adapter's data changed: makes holders for new positions and binds every position. */
    @SuppressWarnings("unchecked")
    void refresh() {
        if (content == null) {
            return;
        }
        int count = adapter.getItemCount();
        boolean same = count == holders.size() && content.getChildCount() > 0 || count == 0 && holders.isEmpty();
        if (!same) {
            content.removeAllViews();
            while (holders.size() > count) {
                holders.remove(holders.size() - 1);
            }
            LinearLayout row = null;
            boolean reverse = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).reverse;
            for (int i = 0; i < count; i++) {
                if (i == holders.size()) {
                    holders.add(adapter.onCreateViewHolder(this, 0));
                }
                View item = holders.get(i).itemView;
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                LinearLayout.LayoutParams params = span() > 1
                        ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                        : new LinearLayout.LayoutParams(lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
                if (span() > 1) {
                    if (i % span() == 0) {
                        row = new LinearLayout(getContext());
                        row.setWeightSum(span());
                        content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    }
                    row.addView(item, params);
                } else {
                    content.addView(item, reverse ? 0 : content.getChildCount(), params);
                }
            }
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = holders.get(i);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, holder.itemView, this, new State());
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            }
        }
        requestLayout();
    }

    /** Hands out the views of the items and binds them to positions. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(views)) {
                view.refresh();
            }
        }
    }

    /** One item's view and the position it was last bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    /** Places the items: see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
    }

    /** Hears of the list's scrolling. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Gives each item its offsets (margins) in the list. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** The list's state as item decorations see it (nothing is kept here). */
    public static class State {
    }
}
