/*
 * Finds the earnings screen's views inside a root view and stores them in the activity's fields.
 * It also attaches click handlers that forward taps to goOrders and checkOrder. The constructor
 * must run after the layout is in place. unbind reverses every step, may run only once, and hands
 * off to the base class last.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.widgets.EnhanceTabLayout;

public class EarnActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set from construction until unbind, which uses a null value here to detect a second call.
   */
  private EarnActivity target;

  private View view2131296692;

  private View view2131296648;

  private View view2131296649;

  @UiThread
  public EarnActivity_ViewBinding(EarnActivity target) {
    // With no explicit root, the window's decor view is searched, so this form only works once
    // setContentView has placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarnActivity_ViewBinding(final EarnActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is absent or has
    // another view type, instead of leaving the field null.
    target.enhanceTabLayout = Utils.findRequiredViewAsType(source, R.id.enhance_tab_layout, "field 'enhanceTabLayout'", EnhanceTabLayout.class);
    target.earnRv = Utils.findRequiredViewAsType(source, R.id.rv_earn, "field 'earnRv'", RecyclerView.class);
    target.tendLc = Utils.findRequiredViewAsType(source, R.id.lc_tend, "field 'tendLc'", LineChart.class);
    target.predictTv = Utils.findRequiredViewAsType(source, R.id.tv_predict, "field 'predictTv'", TextView.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'orderTv'", TextView.class);
    target.orderAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'orderAmountTv'", TextView.class);
    target.thisTv = Utils.findRequiredViewAsType(source, R.id.tv_this_month, "field 'thisTv'", TextView.class);
    target.lastTv = Utils.findRequiredViewAsType(source, R.id.tv_last_month, "field 'lastTv'", TextView.class);
    target.agentView = Utils.findRequiredView(source, R.id.ll_agent, "field 'agentView'");
    view = Utils.findRequiredView(source, R.id.tv_orders, "method 'goOrders'");
    // Kept so unbind can detach the listener from the same view it was set on.
    view2131296692 = view;
    // The debouncing listener filters rapid repeated taps, so a quick double tap does not start
    // two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check1, "method 'checkOrder'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOrder();
      }
    });
    // Both check views call checkOrder, so a tap on either has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_check2, "method 'checkOrder'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOrder();
      }
    });
  }

  @Override
  public void unbind() {
    EarnActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enhanceTabLayout = null;
    target.earnRv = null;
    target.tendLc = null;
    target.predictTv = null;
    target.orderTv = null;
    target.orderAmountTv = null;
    target.thisTv = null;
    target.lastTv = null;
    target.agentView = null;

    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;

    // Runs last, so the base bindings are released only after every field here is cleared.
    super.unbind();
  }
}
