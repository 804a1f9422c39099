/*
 * Binds the title bar and the list view of an ArticaleListFragment from its layout and clears both
 * fields again in unbind. It has no click handlers, so there are no listeners to remove.
 */
package com.talsavex.translate.mvp.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.translate.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class ArticaleListFragment_ViewBinding implements Unbinder {
  private ArticaleListFragment target;

  @UiThread
  public ArticaleListFragment_ViewBinding(ArticaleListFragment target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easy_recyclerview, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticaleListFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.easyRecyclerView = null;
  }
}
