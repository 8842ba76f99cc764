/*
 * Connects RealInfoVerifyActivity's two text fields and its submit button to views in the layout,
 * and undoes that wiring in unbind. The one-argument constructor searches the window's decor view.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class RealInfoVerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RealInfoVerifyActivity target;

  /**
   * Holds the submit view so unbind can remove its click listener.
   */
  private View view7f0901cf;

  @UiThread
  public RealInfoVerifyActivity_ViewBinding(RealInfoVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealInfoVerifyActivity_ViewBinding(final RealInfoVerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'idEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    view7f0901cf = view;
    // Butter Knife's debouncing listener ignores further clicks until a queued re-enable has run
    // on the main thread, so a quick double tap usually reaches submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    RealInfoVerifyActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nameEt = null;
    target.idEt = null;

    // The listener is detached before the reference is dropped, so the view no longer holds the
    // activity through the anonymous listener.
    view7f0901cf.setOnClickListener(null);
    view7f0901cf = null;

    super.unbind();
  }
}
