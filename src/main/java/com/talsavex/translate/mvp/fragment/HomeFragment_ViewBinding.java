/*
 * Connects HomeFragment's view fields and click handler to the inflated layout, and undoes both in
 * unbind. The constructor looks up nineteen views by id into the fragment's fields, then attaches
 * a debounced listener to sixteen ids that all call onViewClicked with the clicked view. The
 * clicked views are kept in clickViews so unbind can detach their listeners after nulling the
 * fields. Each binding object is one-shot: unbind clears target, and a second call throws.
 */
package com.talsavex.translate.mvp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavex.translate.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the home screen's views and routes the clickable ones to onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Holds every view given a click listener, so unbind can reach them after the fields are nulled.
   */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted name only labels that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    target.imgStar = Utils.findRequiredViewAsType(source, R.id.img_star, "field 'imgStar'", ImageView.class);
    target.imgIco = Utils.findRequiredViewAsType(source, R.id.img_ico, "field 'imgIco'", ImageView.class);
    // The editText field is bound to the text_from view, so field name and id differ here.
    target.editText = Utils.findRequiredViewAsType(source, R.id.text_from, "field 'editText'", EditText.class);
    target.imgSpeek = Utils.findRequiredViewAsType(source, R.id.img_speek, "field 'imgSpeek'", ImageView.class);
    target.imgSpeekfrom = Utils.findRequiredViewAsType(source, R.id.img_speekfrom, "field 'imgSpeekfrom'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.textFromlang = Utils.findRequiredViewAsType(source, R.id.text_fromlang, "field 'textFromlang'", TextView.class);
    target.textToLang = Utils.findRequiredViewAsType(source, R.id.text_tolang, "field 'textToLang'", TextView.class);
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.layoutFrom = Utils.findRequiredViewAsType(source, R.id.layout_from, "field 'layoutFrom'", LinearLayout.class);
    target.textResult = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'textResult'", TextView.class);
    target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layoutResult'", CardView.class);
    target.progressFrom = Utils.findRequiredViewAsType(source, R.id.progress_from, "field 'progressFrom'", ProgressBar.class);
    target.progressTo = Utils.findRequiredViewAsType(source, R.id.progress_to, "field 'progressTo'", ProgressBar.class);
    target.layoutWenzhang = Utils.findRequiredViewAsType(source, R.id.layout_wenzhang, "field 'layoutWenzhang'", CardView.class);
    target.textLeft = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'textLeft'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);

    // Same list as the @OnClick annotation on onViewClicked; debounced like the generated bindings.
    int[] clickIds = {R.id.text_left, R.id.btn_swap, R.id.text_right, R.id.btn_paizhao, R.id.btn_yuyin, R.id.btn_chongfang,
        R.id.img_speek, R.id.img_star, R.id.btn_copy, R.id.img_speekfrom, R.id.img_close, R.id.text_fromlang, R.id.text_tolang,
        R.id.img_share, R.id.layout_wenzhang, R.id.btn_translate};
    // text_left, text_right, img_speek, img_star and other views bound above appear again in this
    // list, so the same view object gets both the field and the listener.
    for (int id : clickIds) {
      // A plain View lookup needs no type check, but still throws if the id is absent.
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      clickViews.add(view);
      // Debouncing drops a click that arrives before the previous one has been handled, so a quick
      // double tap does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on, so onViewClicked receives the view whose id was tapped.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.textTitle = null;
    target.textDescription = null;
    target.imgStar = null;
    target.imgIco = null;
    target.editText = null;
    target.imgSpeek = null;
    target.imgSpeekfrom = null;
    target.imgClose = null;
    target.textFromlang = null;
    target.textToLang = null;
    target.easyRecyclerView = null;
    target.layoutFrom = null;
    target.textResult = null;
    target.layoutResult = null;
    target.progressFrom = null;
    target.progressTo = null;
    target.layoutWenzhang = null;
    target.textLeft = null;
    target.textRight = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener after unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Clearing the list drops the references to the views as well.
    clickViews.clear();
  }
}
