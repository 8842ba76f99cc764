/*
 * Connects a GoodDetailActivity to its layout. The constructor looks up twenty views by id and
 * stores them in the activity's fields. It then attaches click listeners to four more views, which
 * call the activity's sharePost, rightBuy (from two views) and openDetail. Those four clickable
 * views are kept in this object's fields so that unbind can detach their listeners later.
 * Construction runs on the UI thread once the content view exists. unbind may run once: it clears
 * the activity's fields and listeners, then hands off to the parent binding.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.jxbb.R;

public class GoodDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released, which unbind checks first.
   */
  private GoodDetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners, and each is null after
   * unbind.
   */
  private View shareView;

  private View buyView;

  private View pickView;

  private View detailView;

  @UiThread
  public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
    // The parent binding runs first, so its fields are in place before this class fills in the
    // subclass fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // class; the quoted text names the field in that error message.
    target.introduceTv = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'introduceTv'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.quanTv = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'quanTv'", TextView.class);
    target.commfeeTv = Utils.findRequiredViewAsType(source, R.id.tv_commfee, "field 'commfeeTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'discountTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.marketPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceTv'", TextView.class);
    target.buyTv = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'buyTv'", TextView.class);
    target.postTv = Utils.findRequiredViewAsType(source, R.id.tv_share_post, "field 'postTv'", TextView.class);
    target.salesTv = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'salesTv'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'arrowIv'", ImageView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.videoRv = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'videoRv'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    target.videoV = Utils.findRequiredView(source, R.id.ll_video, "field 'videoV'");
    target.videoRl = Utils.findRequiredView(source, R.id.rl_v, "field 'videoRl'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.vv, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'sharePost'");
    shareView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished dispatching, so rapid taps call sharePost only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePost();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'rightBuy'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBuy();
      }
    });
    // A second view is wired to rightBuy, so tapping either ll_buy or tv_pick leads to the same
    // action.
    view = Utils.findRequiredView(source, R.id.tv_pick, "method 'rightBuy'");
    pickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_detail, "method 'openDetail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDetail();
      }
    });
  }

  @Override
  public void unbind() {
    GoodDetailActivity target = this.target;
    // Guards against a double release: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduceTv = null;
    target.headIv = null;
    target.nameTv = null;
    target.quanTv = null;
    target.commfeeTv = null;
    target.discountTv = null;
    target.timeTv = null;
    target.priceTv = null;
    target.marketPriceTv = null;
    target.buyTv = null;
    target.postTv = null;
    target.salesTv = null;
    target.arrowIv = null;
    target.header = null;
    target.videoRv = null;
    target.webView = null;
    target.sv = null;
    target.videoV = null;
    target.videoRl = null;
    target.videoView = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    shareView.setOnClickListener(null);
    shareView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    pickView.setOnClickListener(null);
    pickView = null;
    detailView.setOnClickListener(null);
    detailView = null;

    // The parent unbind comes last, after this class's own fields are cleared.
    super.unbind();
  }
}
