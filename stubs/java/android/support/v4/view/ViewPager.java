/*
 * Stand-in for the support library's ViewPager: shows one page of its PagerAdapter at a time, side by
 * side pages moved by setCurrentItem or by a horizontal swipe. The current page and its neighbours
 * are instantiated; a swipe further than a quarter of the width goes to the neighbour, otherwise
 * it springs back. Pages off screen are made invisible while no swipe is going on.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** One instantiated page: its position and the key object the adapter returned. */
    private static class ItemInfo {
        final int position;
        final Object object;

        ItemInfo(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final List<ItemInfo> items = new ArrayList<ItemInfo>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int curItem;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            destroyItems();
            adapter.setViewPager(null);
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.setViewPager(this);
            populate();
        }
        snap();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** Shows page item (kept within the pages there are); tells the listener if it changed. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        snap();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** The adapter's pages changed: drop every page and build the shown ones again. */
    void dataSetChanged() {
        destroyItems();
        int count = adapter.getCount();
        int item = Math.max(0, Math.min(curItem, count - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        snap();
        if (changed && listener != null && count > 0) {
            listener.onPageSelected(item);
        }
    }

    /** Instantiates the current page and its neighbours, and destroys the others. */
    private void populate() {
        int count = adapter.getCount();
        int first = Math.max(0, curItem - 1);
        int last = Math.min(count - 1, curItem + 1);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        if (count > 0 && infoForPosition(curItem) == null) {
            items.add(new ItemInfo(curItem, adapter.instantiateItem(this, curItem)));
        }
        for (int p = first; p <= last; p++) {
            if (infoForPosition(p) == null) {
                items.add(new ItemInfo(p, adapter.instantiateItem(this, p)));
            }
        }
        requestLayout();
    }

    private void destroyItems() {
        for (ItemInfo ii : items) {
            adapter.destroyItem(this, ii.position, ii.object);
        }
        items.clear();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** Scrolls so that the current page fills the pager, and hides the pages beside it. */
    private void snap() {
        scrollTo(curItem * getWidth(), 0);
        updatePageVisibility();
        if (listener != null && adapter != null && adapter.getCount() > 0) {
            listener.onPageScrolled(curItem, 0f, 0);
        }
    }

    private void updatePageVisibility() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                child.setVisibility(dragging || ii.position == curItem ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Page p lies one pager width right of page p - 1.
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = ii.position * pageWidth + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(curItem * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    float x = ev.getX();
                    int max = (adapter.getCount() - 1) * getWidth();
                    int scrollX = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x)));
                    scrollTo(scrollX, 0);
                    lastX = x;
                    if (listener != null && getWidth() > 0) {
                        int offsetPixels = scrollX % getWidth();
                        listener.onPageScrolled(scrollX / getWidth(), offsetPixels / (float) getWidth(),
                                offsetPixels);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float moved = downX - ev.getX();
                    int target = curItem;
                    if (moved > getWidth() / 4f) {
                        target = curItem + 1;
                    } else if (moved < -getWidth() / 4f) {
                        target = curItem - 1;
                    }
                    endDrag();
                    setCurrentItem(target);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy && adapter != null && adapter.getCount() > 1) {
            dragging = true;
            lastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            updatePageVisibility();
            if (listener != null) {
                listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
    }

    private void endDrag() {
        dragging = false;
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }
}
