/*
 * Binds the five views of WebFragment by their layout ids and later clears them. The constructor
 * looks up each id with findRequiredViewAsType, which throws when a view is missing or has the
 * wrong type. unbind sets the fields to null, which is why the fragment null-checks its views in
 * late callbacks.
 */
package com.talsavex.translate.mvp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talsavex.translate.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.vError = Utils.findRequiredViewAsType(source, R.id.vError, "field 'vError'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the check above and throws.
    this.target = null;

    target.progressBar = null;
    target.vError = null;
    target.webView = null;
    target.titlebar = null;
    target.mLayoutContent = null;
  }
}
