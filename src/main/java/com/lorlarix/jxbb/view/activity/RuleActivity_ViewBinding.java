/*
 * Binds RuleActivity.ruleTv to the tv_rule view and clears it again in unbind. There are no click
 * handlers, so only the field is tracked, and a second unbind throws IllegalStateException.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class RuleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RuleActivity target;

  @UiThread
  public RuleActivity_ViewBinding(RuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleActivity_ViewBinding(RuleActivity target, View source) {
    super(target, source);

    this.target = target;

    // If the layout lacks tv_rule, or that view is not a TextView, this lookup fails with an
    // exception instead of leaving the field null.
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'ruleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ruleTv = null;

    super.unbind();
  }
}
