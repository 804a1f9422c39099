/*
 * ButterKnife binding that fills SplashActivity's four view fields from a root view and nulls them
 * again on unbind. Construction fails if any id is missing or holds a view of another type.
 */
package com.talsavex.translate.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavex.translate.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    // The target is kept so unbind can null the same fields later.
    this.target = target;

    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.splanshTextName = Utils.findRequiredViewAsType(source, R.id.splanshTextName, "field 'splanshTextName'", TextView.class);
    target.splanshTextVer = Utils.findRequiredViewAsType(source, R.id.splanshTextVer, "field 'splanshTextVer'", TextView.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skipView, "field 'skipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.splanshTextName = null;
    target.splanshTextVer = null;
    target.skipView = null;
  }
}
