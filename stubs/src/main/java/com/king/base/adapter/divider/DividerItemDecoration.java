package com.king.base.adapter.divider;

import android.content.Context;

/**
 * Stand-in for king's base DividerItemDecoration: hands on to androidx's DividerItemDecoration
 * (orientation 0 = horizontal, 1 = vertical) (stubs/, not the real library).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
