/*
 * A ScrollView with pull-to-refresh and a sticky header. When attached, it records the state of an
 * AppBarLayout in the nearest CoordinatorLayout, then moves itself into a new vertical
 * LinearLayout below the refresh header view. Touch moves at the top, with the app bar expanded,
 * drag the header, and release asks the header whether to refresh and calls the RefreshListener;
 * callers end it with finishRefresh. setupSticky must run before scrolling, because
 * onScrollChanged uses headerContainer and moves stickyView between the two containers.
 */
package com.galbedex.homemarking.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyPullScrollView extends ScrollView {
    /**
     * 刷新的头部的对象，接口类型，可以有默认实现和自定义实现
     */
    private com.zcolin.gui.pullrecyclerview.hfooter.IRefreshHeader refreshHeader;
    /**
     * 滑动距离，用来判断是否已经滑到最顶部
     */
    private int                scrollY;
    /**
     * 是否带有刷新功能的标记
     */
    private boolean            pullEnabled    = true;

    /**
     * 是否已经用布局包裹（添加刷新头）
     */
    private boolean            wrapped;
    /**
     * 添加刷新功能用的监听器类
     */
    private RefreshListener    refreshListener;
    /**
     * 添加刷新功能用的滑动监听器
     */
    private ScrollListener     scrollListener;
    /**
     * 阻尼系数
     */
    private float              dragRate       = 2;
    /**
     * 手指滑动的距离
     */
    private float              pullDistance;
    /**
     * 手指滑动的距离记录
     */
    private float              lastRawY       = -1;
    /**
     * Set on release or by setRefreshing and cleared only by finishRefresh; while true a pulled
     * header no longer blocks ordinary scrolling.
     */
    private boolean            refreshing;                          // 是否已经在刷新
    /**
     * Starts as EXPANDED so pulling works before any offset callback arrives; in any other state
     * touches never move the header.
     */
    private com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener.State appBarState = com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener.State.EXPANDED;              // AppBarLayout的状态

    /**
     * headerContainer holds stickyView while it is pinned; originalContainer is its slot inside
     * the scrolled content.
     */
    private ViewGroup          headerContainer, originalContainer;
    private View               stickyView, placeholderView;
    /**
     * True while stickyView sits in headerContainer, so each crossing of stickyTop moves the view
     * only once.
     */
    private boolean            stickyAttached;
    /**
     * Top of originalContainer, taken after the first layout; scroll offsets beyond it pin the
     * sticky view.
     */
    private int                stickyTop;

    public MyPullScrollView(Context context) {
        this(context,null);
    }

    public MyPullScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyPullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createHeader();
    }

    /**
     * Measuring is put off to the next global layout, because the views have no size before layout
     * has run.
     */
    public void setupSticky(final ViewGroup headerContainer, final ViewGroup originalContainer, final View stickyView, final View placeholderView) {
        this.headerContainer = headerContainer;
        this.originalContainer = originalContainer;
        this.stickyView = stickyView;
        this.placeholderView = placeholderView;

        stickyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickyTop = originalContainer.getTop();
                // Both containers get the sticky view's height, so content below keeps its
                // position when the view moves out of its slot.
                originalContainer.getLayoutParams().height = stickyView.getMeasuredHeight();
                headerContainer.getLayoutParams().height = stickyView.getMeasuredHeight();
                // The listener removes itself, so the measurement runs only once.
                stickyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Example with stickyTop 300: scrollY 301 moves the view into headerContainer, and a later
     * scrollY of 300 or less puts it back into originalContainer.
     */
    public void updateSticky(int scrollY) {
        if (scrollY > stickyTop && !stickyAttached) { // position shifted to certain point
            // A view can have only one parent, so it is detached before addView, which would
            // otherwise throw IllegalStateException.
            if (stickyView.getParent() != null)
                ((ViewGroup) stickyView.getParent()).removeView(stickyView);
            headerContainer.addView(stickyView);
            headerContainer.setVisibility(View.VISIBLE);
            stickyAttached = true;
        } else if (scrollY <= stickyTop && stickyAttached) {
            if (stickyView.getParent() != null) {
                ((ViewGroup) stickyView.getParent()).removeView(stickyView);
            }
            headerContainer.setVisibility(View.GONE);
            originalContainer.addView(stickyView);
            stickyAttached = false;
        }
    }

    /**
     * 创建刷新头布局
     */
    private void createHeader() {
        // Called from the constructor, after field initializers have set pullEnabled to true, so
        // the default header is created here.
        if (pullEnabled) {
            refreshHeader = new com.zcolin.gui.pullrecyclerview.hfooter.DefRefreshHeader(getContext());
        }
    }

    /**
     * 添加滑动监听器
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 将这个scrollview用LinearLayout包裹，加上刷新头
     */
    private void wrapInLayout() {
        // The wrapped flag makes the reparenting happen once, even if the view is attached again.
        if (wrapped)
            return;
        wrapped = true;
        ViewGroup originalParent = (ViewGroup) getParent();
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The new LinearLayout takes this view's index and layout params, so it fills the same
        // place. The header is placed above with WRAP_CONTENT and this view fills the rest.
        int originalIndex = originalParent.indexOfChild(MyPullScrollView.this);
        originalParent.removeView(MyPullScrollView.this);
        originalParent.addView(contentLayout, originalIndex, getLayoutParams());
        contentLayout.addView(refreshHeader.getHeaderView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(MyPullScrollView.this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getRefreshHeaderView() {
        return refreshHeader.getHeaderView();
    }

    /**
     * 添加刷新监听器
     */
    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 使用哪种样式的进度条
     *
     * @param style ProgressStyle类
     */
    public MyPullScrollView setHeaderProgressStyle(String style) {
        // Only DefRefreshHeader takes a progress style; other headers ignore the call. The method
        // returns this so calls can be chained.
        if (refreshHeader != null && refreshHeader instanceof com.zcolin.gui.pullrecyclerview.hfooter.DefRefreshHeader) {
            ((com.zcolin.gui.pullrecyclerview.hfooter.DefRefreshHeader) refreshHeader).setProgressStyle(style);
        }
        return this;
    }

    /**
     * 手动调用结束刷新
     */
    public void finishRefresh() {
        // Does nothing unless a refresh is in progress, so repeated calls are harmless.
        if (refreshing) {
            refreshing = false;
            refreshHeader.refreshComplete();
        }
    }

    /**
     * 手动调用starting刷新
     */
    public void setRefreshing(boolean refreshing) {
        // Passing false does nothing; a refresh is ended only through finishRefresh.
        if (refreshing && pullEnabled) {
            this.refreshing = true;
            refreshHeader.onRefreshing();
            // Moving by the header's measured height shows the whole header, as if it had been
            // pulled fully out.
            int offSet = refreshHeader.getHeaderView().getMeasuredHeight();
            refreshHeader.onMove(offSet, offSet);
        }
    }

    /**
     * 手指放开后的监听，据此判断是否应该开始刷新
     * 控件移动属性
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // -1 means there is no previous finger position, for example when ACTION_DOWN went
        // elsewhere; seeding it here makes the first delta zero.
        if (lastRawY == -1) {
            lastRawY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = e.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = e.getRawY() - lastRawY;
                lastRawY = e.getRawY();
                // The drag is damped by dragRate. With the default 2, a finger move of 40px moves
                // the header 20px, and pullDistance adds up over the gesture until the next
                // ACTION_DOWN.
                pullDistance += deltaY / dragRate;
                if (isAtTop() && pullEnabled && appBarState == com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener.State.EXPANDED) {
                    refreshHeader.onMove(deltaY / dragRate, pullDistance);
                    if (refreshHeader.getVisibleHeight() > 0 && !refreshing) {
                        // Returning false without calling super keeps the content from scrolling
                        // while the header is pulled out.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // 触摸松开
            // ACTION_UP, ACTION_CANCEL and every other action reset the finger position and run
            // the release check.
            default:
                lastRawY = -1;
                if (isAtTop() && pullEnabled && appBarState == com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener.State.EXPANDED) {
                    // releaseAction decides from the header's own state whether to refresh;
                    // refreshing is set only when a listener is there to handle it.
                    if (refreshHeader.releaseAction() && refreshListener != null) {// 处于刷新状态就执行刷新操作
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                }
                break;
        }

        // Ordinary scrolling is left to ScrollView.
        return super.onTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky(t);

        // The header background fades in over the first 100px. At t = 50 the alpha is (50 / 100) *
        // 255 = 127; past 100 the last alpha set is kept.
        if (headerContainer.getBackground() != null && t <= 100) {
            headerContainer.getBackground().setAlpha((int) (((float) t / 100) * 255));
        }

        // Stored so that isAtTop can tell whether pulling is allowed.
        scrollY = t;
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    private boolean isAtTop() {
        return scrollY == 0;
    }

    /**
     * 获取appBar的状态并保存用于判断是否可以处理滑动（折叠的时候不处理滑动）
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 寻找AppBarLayout
        ViewParent parent = getParent();
        // Walks up to the nearest CoordinatorLayout, then searches its children from last to first
        // and takes the first AppBarLayout found.
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            AppBarLayout appBarLayout = null;
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof AppBarLayout) {
                    appBarLayout = (AppBarLayout) child;
                    break;
                }
            }

            if (appBarLayout != null) {
                appBarLayout.addOnOffsetChangedListener(new com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, com.zcolin.gui.pullrecyclerview.AppBarStateChangeListener.State state) {
                        appBarState = state;
                    }
                });
            }

            // 注意
            // 这里存在一个隐患，若界面里存在多个AppBarLayout，这里获取到的可能不是当前使用的。这需要根据具体的情况来进行改进
        }
        // Reparenting runs on attach, because the view needs a ViewGroup parent to be moved into
        // the new layout.
        wrapInLayout();
    }

    /**
     * Called once per release that the header accepts as a refresh.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Receives every scroll change, after the sticky view and header background have been updated.
     */
    public interface ScrollListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }
}
