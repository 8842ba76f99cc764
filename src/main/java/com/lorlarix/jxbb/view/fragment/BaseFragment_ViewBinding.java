/*
 * Binds BaseFragment's swipe, titleTv and header fields to views found under source, and unbind
 * sets them back to null. Absent ids leave the fields null instead of failing.
 */
package com.lorlarix.jxbb.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findOptionalViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.titleTv = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // Plain findViewById, so header is null when the layout has no header view.
    target.header = source.findViewById(R.id.header);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Unbinding a second time throws, because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.titleTv = null;
    target.header = null;
  }
}
