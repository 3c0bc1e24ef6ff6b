// Replacement for the list adapter base of the zcolin PullRecyclerView library (no registry serves
// it).
package com.zcolin.gui.pullrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over its own copy of the rows: setDatas replaces them, addDatas appends, so a caller
 * that keeps its own list and hands over only a new page gets each row once.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {
        /** The row's views by the id they were first looked up with, so a row that changes a view's id still finds it. */
        final SparseArray<View> views = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }
    }

    private final List<T> datas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    /**
     * The row layout for a view type.
     */
    public abstract int getItemLayoutId(int viewType);

    /**
     * Fills one row.
     */
    public abstract void setUpData(CommonHolder holder, int position, int viewType, T data);

    /**
     * A view of the row by id.
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(CommonHolder holder, int id) {
        View view = holder.views.get(id);
        if (view == null) {
            view = holder.itemView.findViewById(id);
            holder.views.put(id, view);
        }
        return (E) view;
    }

    /**
     * The rows become a copy of list.
     */
    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * list is appended to the rows.
     */
    public void addDatas(List<T> list) {
        if (list != null && list.size() > 0) {
            int start = datas.size();
            datas.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        // Set before setUpData(...), so a click listener the row binding puts on the root view wins.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (onItemClickListener != null && clicked != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, clicked, datas.get(clicked));
                }
            }
        });
        setUpData(holder, position, getItemViewType(position), datas.get(position));
    }
}
