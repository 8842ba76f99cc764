/*
 * Binds PhotoViewActivity's pager and save bar, and wires the download and cancel text views to
 * its download and cancel methods. The clicked views are kept in fields so unbind can detach their
 * listeners. unbind throws if already cleared, nulls the two activity fields, drops both
 * listeners, then calls the base unbind.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class PhotoViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoViewActivity target;

  private View tvDownloadView;
  private View tvCancelView;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.downloadV = Utils.findRequiredView(source, R.id.ll_download, "field 'downloadV'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'download'");
    tvDownloadView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main loop has
    // moved on from the one being handled, so a quick double tap starts one save, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.downloadV = null;

    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    super.unbind();
  }
}
