/*
 * Stand-in for the pull-to-refresh list com.lhh.ptrrv.library.PullToRefreshRecyclerView
 * (HomHomLin's Android-PullToRefreshRecyclerView): a RecyclerView in a SwipeRefreshLayout. Once the
 * list's last item is in view it asks its PagingableListener for more (a loading line shows under
 * the list meanwhile); onFinishLoading ends that and says whether more may come.
 */
package com.lhh.ptrrv.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private final RecyclerView recyclerView;
    private final TextView loadMoreView;
    private PagingableListener pagingableListener;
    private boolean hasMoreItems;
    private boolean loading;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loadMoreView = new TextView(context);
        loadMoreView.setText("載入中…");
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setVisibility(GONE);
        root.addView(loadMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(root, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int count = view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
                if (!loading && hasMoreItems && pagingableListener != null && count > 0
                        && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    loading = true;
                    loadMoreView.setVisibility(VISIBLE);
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setPagingableListener(PagingableListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /** A load has ended; hasMoreItems: whether reaching the end may load more. (needSetSelection is not used.) */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        this.hasMoreItems = hasMoreItems;
        loading = false;
        loadMoreView.setVisibility(GONE);
    }

    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean canChildScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }
}
