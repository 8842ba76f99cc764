/*
 * Connects SearchActivity's fields and four click handlers to views in its layout, and detaches
 * them in unbind. The iv_clear view is both the clearIv field and the clearKeyword button, so it
 * is looked up once and then cast. Each clickable view is kept in a field so unbind can remove its
 * listener. unbind runs only once and throws IllegalStateException if called again.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  /**
   * These four fields keep the clear, search, trash and upgrade views, in that order, so unbind
   * can remove their listeners.
   */
  private View view7f0900a6;

  private View view7f0901c5;

  private View view7f0900b6;

  private View view7f0901db;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    // A single findRequiredView lookup followed by castView serves both the field and the click
    // handler. The description string names both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearIv' and method 'clearKeyword'");
    target.clearIv = Utils.castView(view, R.id.iv_clear, "field 'clearIv'", ImageView.class);
    view7f0900a6 = view;
    // The debouncing listener means a quick double tap on any of these buttons usually reaches its
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearKeyword();
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    // searchLl and updateLl are plain Views, so no cast is needed; checkInvite switches their
    // visibility.
    target.searchLl = Utils.findRequiredView(source, R.id.ll_search, "field 'searchLl'");
    target.updateLl = Utils.findRequiredView(source, R.id.ll_update, "field 'updateLl'");
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'goSearch'");
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_trash, "method 'trashSearch'");
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trashSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'upgrade'");
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.flowLayout = null;
    target.clearIv = null;
    target.searchEt = null;
    target.searchLl = null;
    target.updateLl = null;

    // Listeners are detached before the references are dropped, so the views stop pointing at the
    // activity.
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;

    super.unbind();
  }
}
