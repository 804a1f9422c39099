package com.king.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.king.base.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Stand-in for king's base ViewHolderRecyclerAdapter: subclasses build the row view in
 * buildConvertView() and bind an item in bindViewDatas(); a tap on a row goes to the
 * OnItemClickListener (stubs/, not the real library).
 */
public abstract class ViewHolderRecyclerAdapter<T> extends HolderRecyclerAdapter<T, ViewHolder> {

    public ViewHolderRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
    }

    /** Builds the row view for viewType. */
    public abstract View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType);

    /** Binds item (at position) to holder. */
    public abstract void bindViewDatas(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = buildConvertView(LayoutInflater.from(parent.getContext()), parent, viewType);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position, so a recycled or moved row reports the right item.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindViewDatas(holder, data.get(position), position);
    }
}
