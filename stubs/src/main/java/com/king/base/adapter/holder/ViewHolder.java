package com.king.base.adapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for king's base ViewHolder: caches child view lookups and offers short setters for
 * text, visibility, background, image and click listener (stubs/, not the real library).
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The child with this id (looked up once, then cached), or null if the row has none. */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    /** Sets the text of the TextView with this id. */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /** Sets the visibility (View.VISIBLE/INVISIBLE/GONE) of the view with this id. */
    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    /** Sets the background resource of the view with this id. */
    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    /** Sets the image resource of the ImageView with this id. */
    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /** Sets the click listener of the view with this id. */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
