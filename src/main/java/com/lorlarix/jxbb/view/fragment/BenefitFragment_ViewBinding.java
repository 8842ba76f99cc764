/*
 * Binds BenefitFragment's four views by id after the base binding has bound the shared ones, and
 * clears them on unbind before the base clears its own. Each lookup throws if its id is absent or
 * the view has another type.
 */
package com.lorlarix.jxbb.view.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;
import com.youth.banner.Banner;

public class BenefitFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BenefitFragment target;

  @UiThread
  public BenefitFragment_ViewBinding(BenefitFragment target, View source) {
    super(target, source);

    this.target = target;

    target.indexRv = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'indexRv'", RecyclerView.class);
    target.catRv = Utils.findRequiredViewAsType(source, R.id.rv_cat, "field 'catRv'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    BenefitFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexRv = null;
    target.catRv = null;
    target.banner = null;
    target.sv = null;

    super.unbind();
  }
}
