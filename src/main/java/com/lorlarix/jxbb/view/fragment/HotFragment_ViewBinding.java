/*
 * Binds the views of a HotFragment layout to its fields and routes clicks on four of them to its
 * methods, on top of the bindings the base class makes. The constructor looks each view up by id
 * in the source view. Unbind undoes that work: it clears the fields, detaches each click listener,
 * and then lets the base class release its own bindings.
 */
package com.lorlarix.jxbb.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class HotFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind so the fields can be cleared; a null value marks the bindings as already
   * released.
   */
  private HotFragment target;

  private View tmRlView;

  private View jdRlView;

  private View clearIvView;

  private View searchTvView;

  @UiThread
  public HotFragment_ViewBinding(final HotFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A lookup fails at once if the layout lacks the id, and the string only names the field and
    // method in that error. Clicks go through a debouncing listener, so rapid repeated taps do not
    // all reach the fragment.
    view = Utils.findRequiredView(source, R.id.rl_tm, "field 'tmRl' and method 'taobao'");
    target.tmRl = view;
    tmRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taobao();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jd, "field 'jdRl' and method 'JD'");
    target.jdRl = view;
    jdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.JD();
      }
    });
    target.indexRv = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'indexRv'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    target.catRv = Utils.findRequiredViewAsType(source, R.id.rv_cat, "field 'catRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'clearIv' and method 'clearKeyword'");
    target.clearIv = Utils.castView(view, R.id.iv_clear, "field 'clearIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearKeyword();
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    // The search view is wired only to a method and gets no field on the fragment, so its
    // reference lives only here.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'search'");
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    HotFragment target = this.target;
    // A second unbind on the same instance throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tmRl = null;
    target.jdRl = null;
    target.indexRv = null;
    target.searchEt = null;
    target.catRv = null;
    target.clearIv = null;
    target.sv = null;

    // Each view with a listener is kept so the listener can be dropped here, which stops those
    // views from still calling into the fragment after unbind.
    tmRlView.setOnClickListener(null);
    tmRlView = null;
    jdRlView.setOnClickListener(null);
    jdRlView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    searchTvView.setOnClickListener(null);
    searchTvView = null;

    super.unbind();
  }
}
