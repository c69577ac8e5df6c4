/*
 * Builds a list of item views inside this LinearLayout from a data list, and leaves how each row
 * looks and is filled to subclasses. loadedData first rebuilds the children through
 * createChildrenView, which inflates itemLayout or falls back to createItemViewIfNoRes. It then
 * styles and wires each row and asks saveItemViews to record the row's sub-views in a per-row map.
 * setValues then walks those maps in order and hands each matching data element to
 * setValuesInItem. Header and footer rows go through the same decorateItemView hook with a
 * negative flag in place of an index, and are added at the first or last child position.
 */
package com.talnora.platform.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.platform.AndroidScape;
import com.talnora.platform.module.base.impl.OnEfunItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ListCommContainer extends LinearLayout {

    /**
     * Set through setScreenOrientation; nothing in this class reads it.
     */
    public boolean screenOrientation;

    private LayoutInflater mLayoutInflater;

    /**
     * One map per row, built by the last createChildrenView call and kept in row order; setValues
     * relies on entry i matching child row i and data element i.
     */
    private ArrayList<HashMap<String, View>> itemArray;

    private OnEfunItemClickListener mOnEfunItemClickListener;

    /**
     * Layout resource id for rows. The default 0, kept when setItemLayout is never called, makes
     * createItemView use createItemViewIfNoRes instead.
     */
    private int itemLayout;

    /**
     * Both flags are negative, so they cannot be mistaken for a row index when passed to
     * decorateItemView.
     */
    public static final int HEADER_VIEW_FLAG = -1;

    public static final int FOOT_VIEW_FLAG = -2;

    public void setOnEfunItemClickListener(OnEfunItemClickListener onEfunItemClickListener) {
        mOnEfunItemClickListener = onEfunItemClickListener;
    }

    public ListCommContainer(Context context) {
        super(context);
        init();
    }

    public ListCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        itemArray = new ArrayList<HashMap<String, View>>();
    }

    public void setItemLayout(int layoutId) {
        itemLayout = layoutId;
    }

    private View createItemView() {
        View view = null;
        if (itemLayout == 0) {
            view = createItemViewIfNoRes();
        } else {
            // Inflated against this container with attachToRoot false, so the layout's params
            // resolve but the caller decides when to add the view.
            view = mLayoutInflater.inflate(itemLayout, this, false);
        }
        return view;
    }

    @SuppressLint("NewApi")
    private void createChildrenView(int size) {
        // Clearing the children and the cached maps together keeps them the same length. This also
        // drops any header or footer added earlier, so those must be added again after each load.
        this.removeAllViews();
        itemArray.clear();

        for (int index = 0; index < size; ++index) {
            // 取视图
            View view = createItemView();
            // Backgrounds alternate: indices 0, 2, 4 get e_d5e6f5 and indices 1, 3, 5 get
            // e_bedaf2.
            if (index % 2 == 1) {
                view.setBackgroundResource(AndroidScape.E_color.e_bedaf2);
            } else {
                view.setBackgroundResource(AndroidScape.E_color.e_d5e6f5);
            }

            // Only the first row gets the larger top margin e_size_10, against e_size_5 for the
            // rest. All rows share the e_size_100 height and the e_size_24 side margins.
            if (index == 0) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_100));
                layoutParams.setMargins(getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_24),
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_10),
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_24), 0);
                view.setLayoutParams(layoutParams);
            } else {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_100));
                layoutParams.setMargins(getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_24),
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_5),
                        getResources().getDimensionPixelSize(AndroidScape.E_dimens.e_size_24), 0);
                view.setLayoutParams(layoutParams);
            }
            // Copied into a final local so each click listener reports its own row index rather
            // than the loop's last value.
            final int position = index;
            view.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (mOnEfunItemClickListener != null) {
                        mOnEfunItemClickListener.onItemClick(position);
                    }
                }
            });

            // Runs before addView, so the subclass can adjust the row before it is attached.
            decorateItemView(view, index);

            addView(view);
            // 取值帖map
            HashMap<String, View> map = new HashMap<String, View>();

            saveItemViews(view, map);

            // 缓存视图的值帖
            itemArray.add(map);
        }
    }

    /**
     * Needs data to hold at least as many elements as there are rows; loadedData ensures this by
     * sizing the rows from data.size().
     */
    private void setValues(ArrayList data) {
        // 取值
        for (int index = 0; index < itemArray.size(); ++index) {
            HashMap<String, View> map = itemArray.get(index);
            // 帖图
            setValuesInItem(map, index, data.get(index));
        }
    }

    /**
     * Rebuilds every row and then fills it, so an empty list leaves the container with no
     * children.
     */
    public void loadedData(ArrayList<?> data) {
        createChildrenView(data.size());
        setValues(data);
    }

    /**
     * Copies the array into a list in the same order and reuses the list overload.
     */
    public void loadedData(String[] data) {
        ArrayList<String> list = new ArrayList<String>(data.length);
        for (int i = 0; i < data.length; i++) {
            list.add(data[i]);
        }
        loadedData(list);
    }

    /**
     * @param screenOrientation
     *            true 竖屏；false 横屏
     */
    public void setScreenOrientation(boolean screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public abstract View createItemViewIfNoRes();

    public abstract void decorateItemView(View view, int index);

    public abstract void saveItemViews(View view, HashMap<String, View> map);

    public abstract void setValuesInItem(HashMap<String, View> map, int index,
            Object cellObject);

    /**
     * The header or footer uses the same row layout as data rows, but gets none of their
     * background, margins or click listener.
     */
    public void addHeaderOrFooter(int flag) {
        if (flag != HEADER_VIEW_FLAG && flag != FOOT_VIEW_FLAG) {
            throw new IllegalArgumentException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
        }
        View view = createItemView();
        addAction(flag, view);
    }

    public void addHeaderOrFooter(int flag, View view) {
        if (flag != HEADER_VIEW_FLAG && flag != FOOT_VIEW_FLAG) {
            throw new IllegalArgumentException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
        }
        if (view == null) {
            throw new NullPointerException("flag 不是 HEADER_VIEW_FLAG 或者 FOOT_VIEW_FLAG");
        }
        addAction(flag, view);
    }

    /**
     * decorateItemView receives -1 or -2 here in place of an index. A header goes to child 0 and a
     * footer after the current last child, so call this after loadedData.
     */
    private void addAction(int flag, View view) {
        decorateItemView(view, flag);
        if (flag == HEADER_VIEW_FLAG) {
            // 表头
            addView(view, 0);
        } else {
            // 表尾
            addView(view, getChildCount());
        }
    }
}
