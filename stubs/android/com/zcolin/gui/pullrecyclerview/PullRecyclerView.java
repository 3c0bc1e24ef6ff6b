// Replacement for the pull-to-refresh list of the zcolin PullRecyclerView library (no registry
// serves it).
package com.zcolin.gui.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zcolin.gui.pullrecyclerview.hfooter.DefRefreshHeader;

/**
 * A RecyclerView with a refresh header above and a load-more footer below. Pulling down at the top
 * past the header's height and releasing calls the listener's onRefresh(); scrolling to the end
 * calls onLoadMore(). The owner calls setPullLoadMoreCompleted() when its answer is in.
 */
public class PullRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A finger move of 2 px opens the header by 1 px.
     */
    private static final float DRAG_RATE = 2;

    private final DefRefreshHeader refreshHeader;
    private final RecyclerView recyclerView;
    private final TextView loadMoreFooter;
    private final int touchSlop;
    private PullLoadMoreListener pullLoadMoreListener;
    private BaseRecyclerAdapter.OnItemClickListener<?> onItemClickListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private float lastY;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeader = new DefRefreshHeader(context);
        addView(refreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loadMoreFooter = new TextView(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        loadMoreFooter.setPadding(padding, padding, padding, padding);
        loadMoreFooter.setText("正在加载...");
        loadMoreFooter.setVisibility(GONE);
        addView(loadMoreFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreAtEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    loadMoreAtEnd();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A linear list, vertical unless isHorizontal.
     */
    public void setLinearLayout(boolean isHorizontal) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                isHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (adapter instanceof BaseRecyclerAdapter && onItemClickListener != null) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(onItemClickListener);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener goes to the adapter set now or later.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<?> listener) {
        onItemClickListener = listener;
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        pullLoadMoreListener = listener;
    }

    public void setRefreshProgressStyle(String style) {
        refreshHeader.setProgressStyle(style);
    }

    public void setIsRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setIsLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Asks the listener for page one, without showing the header.
     */
    public void refresh() {
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        }
    }

    /**
     * Shows the header as refreshing and asks the listener for page one.
     */
    public void refreshWithPull() {
        setRefreshing(true);
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        }
    }

    /**
     * Closes the header and the footer.
     */
    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
        refreshHeader.refreshComplete();
        loadMoreFooter.setVisibility(GONE);
    }

    /**
     * Shows or hides the header as refreshing; the listener is not called.
     */
    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
        if (isRefreshing && refreshEnabled) {
            refreshHeader.onRefreshing();
        } else if (!isRefreshing) {
            refreshHeader.refreshComplete();
        }
    }

    private boolean canPullDown() {
        return refreshEnabled && !refreshing && !loadingMore && !recyclerView.canScrollVertically(-1);
    }

    private void loadMoreAtEnd() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!loadMoreEnabled || refreshing || loadingMore || pullLoadMoreListener == null
                || adapter == null || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        loadMoreFooter.setVisibility(VISIBLE);
        pullLoadMoreListener.onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && canPullDown()) {
                    lastY = event.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (event.getY() - lastY) / DRAG_RATE;
                lastY = event.getY();
                if (canPullDown()) {
                    refreshHeader.onMove(delta, (event.getY() - downY) / DRAG_RATE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshHeader.releaseAction()) {
                    refreshing = true;
                    if (pullLoadMoreListener != null) {
                        pullLoadMoreListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
