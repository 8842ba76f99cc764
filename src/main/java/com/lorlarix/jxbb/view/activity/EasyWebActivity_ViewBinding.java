/*
 * Binds the web screen's WebView and option text view from a root view into EasyWebActivity, and
 * makes a tap on the option view call refresh. unbind clears the fields and the listener, and may
 * run only once.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class EasyWebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EasyWebActivity target;

  private View view2131296686;

  @UiThread
  public EasyWebActivity_ViewBinding(EasyWebActivity target) {
    // The window's decor view is used as the root to search in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EasyWebActivity_ViewBinding(final EasyWebActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.wv = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wv'", WebView.class);
    // The same view is both a field and the click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_option, "field 'optionTv' and method 'refresh'");
    target.optionTv = Utils.castView(view, R.id.tv_option, "field 'optionTv'", TextView.class);
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    EasyWebActivity target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.optionTv = null;

    // Removing the listener stops the view from calling into the released activity.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;

    super.unbind();
  }
}
