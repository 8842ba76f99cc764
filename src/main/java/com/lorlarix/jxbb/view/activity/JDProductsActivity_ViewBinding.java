/*
 * Looks up the required RecyclerView for JDProductsActivity at bind time and clears it on unbind,
 * which throws if called a second time.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class JDProductsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private JDProductsActivity target;

  @UiThread
  public JDProductsActivity_ViewBinding(JDProductsActivity target) {
    // Binds against the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDProductsActivity_ViewBinding(JDProductsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JDProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
