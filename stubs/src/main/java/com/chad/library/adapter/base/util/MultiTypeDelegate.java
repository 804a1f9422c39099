package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Stand-in for BRVAH's MultiTypeDelegate: maps an item to a view type (getItemType) and a view
 * type to its layout (registerItemType) (stubs/, not the real library).
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of entity. */
    protected abstract int getItemType(T entity);

    /** Registers the layout to inflate for type; returns this for chaining. */
    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The view type of the item at position in data. */
    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /** The layout registered for type; throws if none was registered. */
    public final int getLayoutId(int type) {
        int index = layouts.indexOfKey(type);
        if (index < 0) {
            // This stub throws here, unlike BRVAH, which returns a not-found value for an
            // unregistered type.
            throw new IllegalStateException("no layout registered for item type " + type);
        }
        return layouts.valueAt(index);
    }
}
