/*
 * Binds a ShareActivity to its layout: the constructor finds the text and RecyclerView fields in
 * the given root and attaches debounced click listeners that forward to checkAll(), sharePost()
 * and copy(). Each clickable view is kept in a field so unbind() can detach its listener after
 * clearing the activity's bound fields, and then hand over to the base binding.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareActivity target;

  private View view2131296641;

  private View view2131296711;

  private View view2131296713;

  private View view2131296712;

  private View view2131296655;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // With no root view given, the window's decor view is used as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    super(target, source);

    this.target = target;

    target.transferTv = Utils.findRequiredViewAsType(source, R.id.tv_transfer, "field 'transferTv'", TextView.class);
    target.picRv = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'picRv'", RecyclerView.class);
    View view;
    // tv_all is looked up once and serves both as the allTv field, cast to TextView, and as the
    // checkAll click target.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'allTv' and method 'checkAll'");
    target.allTv = Utils.castView(view, R.id.tv_all, "field 'allTv'", TextView.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAll();
      }
    });
    target.commfeeTv = Utils.findRequiredViewAsType(source, R.id.tv_commfee, "field 'commfeeTv'", TextView.class);
    // tv_share_post, tv_share_wechat and tv_share_pyq all call sharePost(), so the activity cannot
    // tell which one was pressed.
    view = Utils.findRequiredView(source, R.id.tv_share_post, "method 'sharePost'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePost();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat, "method 'sharePost'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePost();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_pyq, "method 'sharePost'");
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePost();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'copy'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind() fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferTv = null;
    target.picRv = null;
    target.allTv = null;
    target.commfeeTv = null;

    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
