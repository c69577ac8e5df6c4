package com.sydelin.platform.floate.window.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;

import java.util.ArrayList;

/**
 * The float button's menu: a row of the items (icon and name, in the given order) in a window of its
 * own that opens from under the button toward the middle of the screen. createPop adds the window,
 * hidden; reCreatePop places it beside the button, showPop shows it and popDismiss hides it. A tap
 * on an item tells the listener. After the screen size changed the row is built again to fit.
 */
public class EfunFuctionViewGroup {

    private final Context context;
    private final ArrayList<FloatItemBean> beans;
    private int pixelsX;
    private int pixelsY;
    private boolean createdAgain;
    private int logoSize;
    private LinearLayout pw;
    private ImageView hideIcon;
    private WindowManager.LayoutParams params;

    public EfunFuctionViewGroup(Context context, ArrayList<FloatItemBean> beans, int pixelsX, int pixelsY) {
        this.context = context;
        this.beans = beans;
        this.pixelsX = pixelsX;
        this.pixelsY = pixelsY;
    }

    public void setPixelsX(int pixelsX) {
        // Only a change of size marks the row for rebuilding; setting the same value leaves the
        // flag as it is.
        createdAgain |= pixelsX != this.pixelsX;
        this.pixelsX = pixelsX;
    }

    public void setPixelsY(int pixelsY) {
        createdAgain |= pixelsY != this.pixelsY;
        this.pixelsY = pixelsY;
    }

    /**
     * True until the first createPop; reCreatePop and showPop need createPop to have run.
     */
    public boolean isMustCreate() {
        return pw == null;
    }

    public boolean isCreatedAgain() {
        return createdAgain;
    }

    public boolean isShowPop() {
        return pw != null && pw.getVisibility() == View.VISIBLE;
    }

    public ViewGroup getPw() {
        return pw;
    }

    /** Builds the row for a button of logoSize (1.3 times when open) and adds its window, hidden, the first time. */
    public void createPop(int logoSize, final EfunPopItemClickListener listener, WindowManager wm, int x, int y) {
        // Set first, because button() below derives from it.
        this.logoSize = logoSize;
        // Clearing this here marks the rebuild asked for by a size change as done.
        createdAgain = false;
        boolean first = pw == null;
        if (first) {
            pw = new LinearLayout(context);
            pw.setBackgroundResource(drawable("efun_pd_floating_bg_right"));
            pw.setGravity(Gravity.CENTER_VERTICAL);
            // Added hidden; showPop makes it visible.
            pw.setVisibility(View.GONE);
        }
        // A rebuild reuses the same view and window, so the old items go first and hideIcon is
        // found again.
        pw.removeAllViews();
        hideIcon = null;
        // Each item's share of the width left beside the open button: screen 1920, button 130 and
        // 5 items give 358. The max with 1 avoids dividing by zero on an empty list.
        int room = (pixelsX - button()) / Math.max(1, beans.size());
        // Items are never wider than the logo, even when there is more room.
        int itemWidth = Math.min(logoSize, room);
        // Half of the open button is padding on the side next to it (see reCreatePop).
        int width = button() / 2;
        for (final FloatItemBean bean : beans) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageResource(drawable(icon(bean.getItemType(), false)));
            // The icon takes two thirds of the item width: 90 gives 60.
            item.addView(icon, new LinearLayout.LayoutParams(itemWidth * 2 / 3, itemWidth * 2 / 3));
            if ("fhide".equals(bean.getItemType())) {
                hideIcon = icon;
            }
            TextView name = new TextView(context);
            name.setText(bean.getItemName());
            name.setSingleLine();
            name.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("e_floating_5aa9ff", "color", context.getPackageName())));
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    context.getResources().getIdentifier("efun_floating_item_text_size", "dimen", context.getPackageName())));
            item.addView(name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClicked(bean);
                }
            });
            // the icon's place, or the name with the icons' gap if wider, within the room
            int size = Math.min(Math.max(itemWidth, (int) Math.ceil(name.getPaint().measureText(bean.getItemName())) + itemWidth / 3), room);
            pw.addView(item, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
            width += size;
        }
        params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        // Not focusable and not touch-modal: keys and touches outside the row go to the window
        // beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = width;
        // As tall as the open button.
        params.height = button();
        params.x = x;
        params.y = y;
        // The window is added once; later builds only update it.
        if (first) {
            wm.addView(pw, params);
        } else {
            wm.updateViewLayout(pw, params);
        }
    }

    /**
     * Places the row beside a button at x, y: to its right when the button is in the left half of
     * the screen, else to its left, and within the screen less a navigation bar on the right side.
     */
    public void reCreatePop(int x, int y, int navigationBarHeight, boolean isFull, boolean hasNavigationBar) {
        // Decided by the button's middle, as in the button's snap to an edge.
        boolean right = x + button() / 2 > pixelsX / 2;
        int half = button() / 2;
        // The padding is on the side toward the button, so the row reaches half under it.
        pw.setPadding(right ? 0 : half, 0, right ? half : 0, 0);
        if (hideIcon != null) {
            // The fhide icon has its own image for a button on the right.
            hideIcon.setImageResource(drawable(icon("fhide", right)));
        }
        // In landscape and not full screen, the navigation bar's height is taken off the usable
        // width on the right.
        int usable = pixelsX - (hasNavigationBar && !isFull && pixelsX > pixelsY ? navigationBarHeight : 0);
        // Kept within 0 to usable - width; a row wider than usable starts at 0.
        params.x = Math.max(0, Math.min(right ? x + half - params.width : x + half, usable - params.width));
        // Only params change here; the window moves when showPop updates it.
        params.y = y;
    }

    /** Shows the row where reCreatePop placed it. */
    public void showPop(View anchor, int x, int y, WindowManager wm) {
        // Visibility is set first, then the window takes the params placed by reCreatePop.
        pw.setVisibility(View.VISIBLE);
        wm.updateViewLayout(pw, params);
    }

    public void popDismiss() {
        if (pw != null) {
            // The window stays added; only the row is hidden.
            pw.setVisibility(View.GONE);
        }
    }

    /** Size of the open button. */
    private int button() {
        // E.g. logoSize 100 gives 130; the fraction is dropped.
        return (int) (logoSize * 1.3);
    }

    private static String icon(String type, boolean right) {
        if ("newsandactivity".equals(type)) {
            return "efun_pd_twfloating_ico_summary";
        } else if ("video".equals(type)) {
            return "eee_float_button_video";
        }
        // Other types become efun_pd_twfloating_ico_ plus the type, e.g. "cs" gives
        // efun_pd_twfloating_ico_cs.
        return "efun_pd_twfloating_ico_" + ("fhide".equals(type) ? right ? "right_hide" : "hide" : type);
    }

    private int drawable(String name) {
        // 0 for a name the package does not ship.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
