/*
 * Connects a WalletActivity to views found under a source view: four views are looked up by id and
 * stored in the activity's fields, and a click on the apply view is routed to applyWithdraw.
 * unbind reverses this once, clearing the fields and the listener before the base binding clears
 * its own.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.widgets.EnhanceTabLayout;

public class WalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WalletActivity target;

  private View applyView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // With no source given, the activity window's decor view is searched, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.enhanceTabLayout = Utils.findRequiredViewAsType(source, R.id.enhance_tab_layout, "field 'enhanceTabLayout'", EnhanceTabLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'webView'", WebView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTv'", TextView.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'recordRv'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tv_apply, "method 'applyWithdraw'");
    applyView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run applyWithdraw twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyWithdraw();
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enhanceTabLayout = null;
    target.webView = null;
    target.amountTv = null;
    target.recordRv = null;

    // The listener is removed so the view no longer refers to the activity.
    applyView.setOnClickListener(null);
    applyView = null;

    super.unbind();
  }
}
