/*
 * Wires an AboutFragment to its inflated layout. The constructor looks up the version label,
 * update card and title bar, stores them in the fragment's fields, and sends clicks on the update
 * card and the two agreement items to onViewClicked. It keeps its own references to the three
 * clickable views so unbind can detach their listeners and then drop the fragment.
 */
package com.talsavex.translate.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.translate.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AboutFragment target;

  private View viewCardviewUpdate;

  private View viewPrivacy;

  private View viewUserAgreement;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a layout without this id, or with a view of another type, makes
    // the lookup throw rather than leave the field null.
    target.mTvVer = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'mTvVer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardview_update, "field 'mCardviewUpdate' and method 'onViewClicked'");
    target.mCardviewUpdate = Utils.castView(view, R.id.cardview_update, "field 'mCardviewUpdate'", CardView.class);
    viewCardviewUpdate = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    // These two views have no field in the fragment, so only the listener and the local reference
    // are kept.
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onViewClicked'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVer = null;
    target.mCardviewUpdate = null;
    target.titlebar = null;

    viewCardviewUpdate.setOnClickListener(null);
    viewCardviewUpdate = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
  }
}
