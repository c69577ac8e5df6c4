/* Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager. */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** The pager that shows this adapter, if any. */
    private ViewPager pager;

    public abstract int getCount();

    /** True if view is the page that instantiateItem returned object for. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page for position to container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page with the key object from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Tells the pager that the pages changed: it builds them again. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }

    void setViewPager(ViewPager pager) {
        this.pager = pager;
    }
}
