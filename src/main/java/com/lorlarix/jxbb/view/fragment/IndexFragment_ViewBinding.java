/*
 * Binds IndexFragment's list and transfer text fields by id and routes clicks on four views to its
 * transfer, search, notice and scroll-up methods. The clicked views are kept so that unbind can
 * detach their listeners after clearing the fields and before the base class releases its own
 * bindings. A second unbind throws.
 */
package com.lorlarix.jxbb.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class IndexFragment_ViewBinding extends BaseFragment_ViewBinding {
  private IndexFragment target;

  private View transferTvView;

  private View searchView;

  private View noticeView;

  private View upView;

  @UiThread
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.indexRv = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'indexRv'", RecyclerView.class);
    // The transfer view is both a field and a click target, so it is looked up once, cast to a
    // TextView for the field, and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'transferTv' and method 'goTransfer'");
    target.transferTv = Utils.castView(view, R.id.tv_transfer, "field 'transferTv'", TextView.class);
    transferTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTransfer();
      }
    });
    // The search, notice and up views are click targets only, so they are stored here but not on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'goSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "method 'goNotice'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_up, "method 'up'");
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.up();
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexRv = null;
    target.transferTv = null;

    // Dropping the listeners keeps these views from calling into a fragment whose bindings are
    // released.
    transferTvView.setOnClickListener(null);
    transferTvView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    upView.setOnClickListener(null);
    upView = null;

    super.unbind();
  }
}
