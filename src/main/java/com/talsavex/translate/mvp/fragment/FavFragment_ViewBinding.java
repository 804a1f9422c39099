/*
 * Fills FavFragment's list field from the inflated view and clears it again on unbind.
 */
package com.talsavex.translate.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.translate.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the favourites list.
 */
public class FavFragment_ViewBinding implements Unbinder {
  private FavFragment target;

  @UiThread
  public FavFragment_ViewBinding(FavFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if easy_recyclerview is missing or is not an EasyRecyclerView,
    // so layout and field must agree.
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easy_recyclerview, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavFragment target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
  }
}
