package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for BRVAH's BaseViewHolder: cached child lookups and chainable setters
 * (stubs/, not the real library).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** ids of the children registered with addOnClickListener */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The child with this id (looked up once, then cached), or null if the row has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** VISIBLE when visible, otherwise INVISIBLE (the view keeps its room in the row). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Makes the child with this id clickable and records it as an item-child click target. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // No click listener is set, so child clicks never reach the adapter, unlike BRVAH, which
        // forwards them to its OnItemChildClickListener.
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
        }
        return this;
    }
}
