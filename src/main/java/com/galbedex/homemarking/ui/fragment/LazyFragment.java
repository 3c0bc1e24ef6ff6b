/*
 * A base fragment that records whether it is currently shown to the user, through the visibility
 * hint. It calls lazyLoad each time the hint turns visible, so subclasses can put off loading
 * until then.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    /**
     * Fragment当前状态是否可见
     */
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // This runs on every change to visible, not just the first, so lazyLoad repeats unless a
        // subclass guards it.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();
}
