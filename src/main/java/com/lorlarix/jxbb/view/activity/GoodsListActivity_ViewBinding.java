/*
 * Connects a GoodsListActivity to its layout. The constructor finds eight views by id for the
 * activity's fields and attaches four debounced click listeners, which call clearKeyword,
 * switchQuan and defaultSort (from two views). The iv_clear view serves as both a field and a
 * click target, so it is looked up once and then cast. unbind reverses all of this once: it nulls
 * the activity's fields, detaches the listeners, then releases the parent binding.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.widgets.SortButton;

public class GoodsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is why a second unbind throws.
   */
  private GoodsListActivity target;

  private View clearView;

  private View switchQuanView;

  private View sortDefaultView;

  private View searchView;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // The window's decor view is the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.indexRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'indexRv'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    // One lookup serves both the clearIv field and the clearKeyword listener; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearIv' and method 'clearKeyword'");
    target.clearIv = Utils.castView(view, R.id.iv_clear, "field 'clearIv'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearKeyword();
      }
    });
    target.salesSb = Utils.findRequiredViewAsType(source, R.id.sb_sales, "field 'salesSb'", SortButton.class);
    target.priceSb = Utils.findRequiredViewAsType(source, R.id.sb_price, "field 'priceSb'", SortButton.class);
    target.rateSb = Utils.findRequiredViewAsType(source, R.id.sb_rate, "field 'rateSb'", SortButton.class);
    target.searchV = Utils.findRequiredView(source, R.id.ll_search_head, "field 'searchV'");
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.iv_quan_switch, "method 'switchQuan'");
    switchQuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so switchQuan can set its selected state.
        target.switchQuan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_default, "method 'defaultSort'");
    sortDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultSort();
      }
    });
    // The search button shares defaultSort with tv_sort_default.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'defaultSort'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultSort();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexRv = null;
    target.searchEt = null;
    target.clearIv = null;
    target.salesSb = null;
    target.priceSb = null;
    target.rateSb = null;
    target.searchV = null;
    target.spinner = null;

    // Detaches the listeners so the views stop referring to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    switchQuanView.setOnClickListener(null);
    switchQuanView = null;
    sortDefaultView.setOnClickListener(null);
    sortDefaultView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // The parent release runs after this class has cleared its own fields.
    super.unbind();
  }
}
