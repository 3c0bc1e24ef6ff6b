// Replacement for the pull-to-refresh list of the zcolin PullRecyclerView library (no registry
// serves it). Single-letter names are the ones the app's callers use.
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
 * past the header's height and releasing calls the listener's a() (refresh); scrolling to the end
 * calls b() (load more). The owner calls c() when its answer is in.
 */
public class PullRecyclerView extends LinearLayout {

    /**
     * PullLoadMoreListener: a() = onRefresh, b() = onLoadMore.
     */
    public interface b {
        void a();

        void b();
    }

    /**
     * A finger move of 2 px opens the header by 1 px.
     */
    private static final float DRAG_RATE = 2;

    private final DefRefreshHeader refreshHeader;
    private final RecyclerView recyclerView;
    private final TextView loadMoreFooter;
    private final int touchSlop;
    private b pullLoadMoreListener;
    private BaseRecyclerAdapter.a<?> onItemClickListener;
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
    public void setOnItemClickListener(BaseRecyclerAdapter.a<?> listener) {
        onItemClickListener = listener;
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setOnPullLoadMoreListener(b listener) {
        pullLoadMoreListener = listener;
    }

    /**
     * setRefreshProgressStyle.
     */
    public void a(String style) {
        refreshHeader.setProgressStyle(style);
    }

    /**
     * setIsRefreshEnabled.
     */
    public void a(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * setIsLoadMoreEnabled.
     */
    public void b(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * refresh: asks the listener for page one, without showing the header.
     */
    public void a() {
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.a();
        }
    }

    /**
     * refreshWithPull: shows the header as refreshing and asks the listener for page one.
     */
    public void b() {
        setRefreshing(true);
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.a();
        }
    }

    /**
     * setPullLoadMoreCompleted: closes the header and the footer.
     */
    public void c() {
        refreshing = false;
        loadingMore = false;
        refreshHeader.e();
        loadMoreFooter.setVisibility(GONE);
    }

    /**
     * Shows or hides the header as refreshing; the listener is not called.
     */
    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
        if (isRefreshing && refreshEnabled) {
            refreshHeader.d();
        } else if (!isRefreshing) {
            refreshHeader.e();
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
        pullLoadMoreListener.b();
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
                    refreshHeader.a(delta, (event.getY() - downY) / DRAG_RATE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshHeader.c()) {
                    refreshing = true;
                    if (pullLoadMoreListener != null) {
                        pullLoadMoreListener.a();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
