/*
 * Binds the conversion screen's input, result, picture panel and image into ConvertActivity
 * fields, and attaches debounced click listeners for its five actions after the base constructor
 * has bound the shared header. Each clickable view is kept in a field so that unbind can detach
 * its listener. Unbind clears this class's fields and listeners first, then hands over to the base
 * unbind.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class ConvertActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ConvertActivity target;

  private View goPhotoClickView;

  private View convertClickView;

  private View pasteClickView;

  private View clearClickView;

  private View copyClickView;

  @UiThread
  public ConvertActivity_ViewBinding(ConvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertActivity_ViewBinding(final ConvertActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups make binding fail at once if the layout lacks any of these views.
    target.transferEt = Utils.findRequiredViewAsType(source, R.id.et_transfer, "field 'transferEt'", EditText.class);
    target.resultEt = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'resultEt'", EditText.class);
    target.picV = Utils.findRequiredView(source, R.id.rv_pic, "field 'picV'");
    // This one view is both the image field and the photo-viewer click target, so it is cast for
    // the field and also wired for the click.
    View view = Utils.findRequiredView(source, R.id.iv_transfer, "field 'transferIv' and method 'goPhotoViewer'");
    target.transferIv = Utils.castView(view, R.id.iv_transfer, "field 'transferIv'", ImageView.class);
    goPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPhotoViewer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_convert, "method 'convertWenan'");
    convertClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertWenan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paste, "method 'pasteWenan'");
    pasteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pasteWenan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clearEt'");
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'copy'");
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override
  public void unbind() {
    ConvertActivity target = this.target;
    // Each binding class keeps its own target and checks it here, so a repeated unbind throws
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferEt = null;
    target.resultEt = null;
    target.picV = null;
    target.transferIv = null;

    // Listeners are set to null so the views no longer hold the anonymous listeners that reference
    // the activity.
    goPhotoClickView.setOnClickListener(null);
    goPhotoClickView = null;
    convertClickView.setOnClickListener(null);
    convertClickView = null;
    pasteClickView.setOnClickListener(null);
    pasteClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;

    // Called last, so the header fields are cleared after this screen's own fields.
    super.unbind();
  }
}
