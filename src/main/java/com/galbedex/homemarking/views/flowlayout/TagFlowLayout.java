/*
 * setAdapter links adapter and layout both ways and calls rebuildTags. rebuildTags asks the
 * adapter for one view per item, gives each view a click handler, then restyles the views from the
 * adapter's selection set. That set lives in the adapter: refreshSelection reads it,
 * toggleSelection changes it, and the adapter calls back through attachedLayout. Positions are
 * child indexes, so they match items only while the children mirror the adapter.
 */
package com.galbedex.homemarking.views.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A tap selects or unselects its tag (at most
 * maxSelectCount at once; with 1 a tap moves the selection) and then reaches the
 * OnTagClickListener. A selected tag view is shown through View.setSelected (state_selected).
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * The returned boolean is not used by this layout.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> tagAdapter;
    /**
     * -1: no limit.
     */
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (tagAdapter != null) {
            // Detaching the old adapter stops its notifications from reaching this layout.
            tagAdapter.attachedLayout = null;
        }
        tagAdapter = adapter;
        // A null adapter fails here.
        tagAdapter.attachedLayout = this;
        rebuildTags();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    void rebuildTags() {
        // Every rebuild discards the old tag views and asks the adapter for new ones.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = createTagView(tagAdapter, position);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener sees the new
                    // state.
                    toggleSelection(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        // Applies any selection set before or during the rebuild to the new views.
        refreshSelection();
    }

    private <T> View createTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    void refreshSelection() {
        Set<Integer> selected = tagAdapter.getSelectedPositions();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    private void toggleSelection(int position) {
        Set<Integer> selected = tagAdapter.getSelectedPositions();
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
        }
        refreshSelection();
    }
}
