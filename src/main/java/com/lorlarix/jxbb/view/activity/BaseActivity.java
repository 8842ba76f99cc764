package com.lorlarix.jxbb.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.utils.DensityUtil;

/**
 * Base screen for the app. onCreate sets the layout a subclass names, binds views with
 * ButterKnife, wires the optional pull-to-refresh, pads the header down by the status bar height,
 * and only then calls init. The optional swipe, titleTv, header and back views may be absent, so
 * every helper checks for null. showToast reuses one Toast for the activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Optional bindings stay null when the layout lacks the id, instead of failing the bind.
     */
    @Nullable
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    protected Context context;
    @Nullable
    @BindView(R.id.tv_title)
    TextView titleTv;

    @Nullable
    @BindView(R.id.header)
    View header;

    @Nullable
    @BindView(R.id.iv_back)
    View backIv;
    public Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so every later step, including init, can use it.
        context = this;
        setContentView(getContentViewId());
        // Must follow setContentView; the steps below depend on the views bound here.
        ButterKnife.bind(this);
        setSwipe();
        setPadding();
        // Called last, so subclasses see bound views, the swipe colours and the header padding
        // already in place.
        init();
    }

    private void setPadding() {
        // The top padding equals the status bar height. Left, right and bottom padding are reset
        // to 0.
        if (header!=null&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            header.setPadding(0, DensityUtil.getStatusBarHeight(context), 0, 0);
        }
    }

    public abstract void init();


    private void setSwipe() {
        if (swipe != null) {
            swipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            // Refresh gestures call onRefresh on this activity; subclasses override it.
            swipe.setOnRefreshListener(this);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public abstract int getContentViewId();

    @Optional
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Empty by default, so a swipe gesture does nothing unless a subclass overrides this.
     */
    @Override
    public void onRefresh() {

    }

    public void showToast(String msg) {
        if (toast == null) {
            // One Toast per activity; later calls change its text and show it again instead of
            // stacking new toasts.
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void loading() {
        if (swipe != null) {
            swipe.setRefreshing(true);
        }
    }

    public void complete() {
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
    }

}
