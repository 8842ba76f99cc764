/*
 * Base for the app's fragments: it inflates the layout a subclass names, binds views, sets up the
 * optional pull-to-refresh and status-bar padding, then hands off to the subclass's init. The
 * swipe spinner doubles as a loading indicator through loading and complete, and showToast reuses
 * a single Toast.
 */
package com.lorlarix.jxbb.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.utils.DensityUtil;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int REQUEST_CALL_PERMISSION = 10111;
    @Nullable
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    protected View mRootView;
    protected Context context;
    @Nullable
    @BindView(R.id.tv_title)
    TextView titleTv;

    @Nullable
    @BindView(R.id.header)
    View header;
    public Toast toast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached root means a fragment whose view is recreated keeps its views and
        // state, and init runs only once per instance.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // Binding comes before init so subclasses can use their views; the nullable fields stay
        // null when the layout lacks those ids.
        ButterKnife.bind(this, mRootView);
        context = getActivity();
        setSwipe();
        // Runs after context is set, since the status bar height is read through it.
        setPadding();
        init();
        return mRootView;
    }

    private void setPadding() {
        // Pushes the header's content down by the status bar height on KitKat and later.
        if (header!=null&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            header.setPadding(0, DensityUtil.getStatusBarHeight(context), 0, 0);
        }
    }

    public abstract void init();


    private void setSwipe() {
        if (swipe != null) {
            swipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            swipe.setOnRefreshListener(this);
        }
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public abstract int getContentViewId();


    public abstract String getTitle();


    /**
     * Does nothing here; subclasses override it to reload.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showToast(String msg) {
        // One Toast is kept and given new text, so a new message replaces the one showing instead
        // of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Subclasses read swipe.isRefreshing() as a request-in-flight flag, so loading and complete
     * must stay paired.
     */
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
