package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for EasyRecyclerView: a RecyclerView inside a SwipeRefreshLayout, plus an empty view,
 * a progress view and an error view that can replace the list (stubs/, not the real library).
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final ProgressBar progressView;
    private final TextView errorView;

    private RecyclerView.Adapter<?> adapter;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until someone listens for it.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The empty, progress and error views are a fixed text, a spinner and a fixed text built
        // in code here, while the library inflates them from the layout_empty, layout_progress and
        // layout_error attributes.
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        addView(emptyView, centered());

        progressView = new ProgressBar(context);
        addView(progressView, centered());

        errorView = new TextView(context);
        errorView.setText("加载失败");
        addView(errorView, centered());

        showOnly(null);
    }

    private static LayoutParams centered() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Sets the adapter and watches it: whenever its data changes refreshing stops, and if it has
     * items the list is shown again.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            if (adapter.getItemCount() > 0) {
                showOnly(null);
            }
        }
    }

    /**
     * With zero items this stub leaves the current view as it is, while the library switches to
     * its empty view when the adapter's data becomes empty.
     */
    private void onDataChanged() {
        swipeRefreshLayout.setRefreshing(false);
        if (adapter != null && adapter.getItemCount() > 0) {
            showOnly(null);
        }
    }

    /** Adds the listener to the RecyclerView, so callbacks receive that RecyclerView. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /** Turns pull-to-refresh on and reports each pull to listener. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /** Adds an item decoration to the list. */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Scrolls the list to position. */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** Shows the empty view in place of the list. */
    public void showEmpty() {
        showOnly(emptyView);
    }

    /** Shows the progress view in place of the list. */
    public void showProgress() {
        showOnly(progressView);
    }

    /** Shows the error view in place of the list. */
    public void showError() {
        showOnly(errorView);
    }

    /** Shows state (hiding the list and stopping refreshing), or the list alone when state is null. */
    private void showOnly(View state) {
        if (state != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerView.setVisibility(state == null ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        progressView.setVisibility(state == progressView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
    }
}
