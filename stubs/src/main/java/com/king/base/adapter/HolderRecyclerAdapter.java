package com.king.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for king's base HolderRecyclerAdapter: a RecyclerView adapter over a List with a
 * Context and an item click listener (stubs/, not the real library).
 */
public abstract class HolderRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /** Item click listener: called with the tapped row view and its adapter position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final List<T> data;
    protected OnItemClickListener itemClickListener;

    public HolderRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** Sets the item click listener (null removes it). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
