/*
 * Confirmation dialog that shows a scrollable message in the dialog_tip layout, with a
 * caller-chosen label on the confirm button and an optional title. Tapping either button closes
 * it, and only the confirm button first calls the EnsureListener.
 */
package com.lorlarix.jxbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.jxbb.R;

public class MsgDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String msg,title,ensure;

    private EnsureListener listener;

    public MsgDialog(Context context, String msg, String ensure, EnsureListener callback) {
        super(context, R.style.dialog);
        mContext = context;
        this.msg = msg;
        this.listener = callback;
        this.ensure = ensure;
    }

    public MsgDialog(Context context, String msg,String title,String ensure, EnsureListener callback) {
        super(context, R.style.dialog);
        mContext = context;
        this.msg = msg;
        this.listener = callback;
        this.title = title;
        this.ensure = ensure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(true);
        initView();
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_tip)).setText(msg);
        ((TextView)findViewById(R.id.tv_tip)).setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView)findViewById(R.id.tv_ensure)).setText(ensure);
        // A null or empty title leaves the layout's own tv_title text in place, as with the
        // constructor that takes no title.
        if(StringUtils.isNotEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dismiss:

                // The dismiss button needs nothing beyond the shared dismiss() below.
                break;
            case R.id.tv_ensure:
                // With no callback the confirm button only closes the dialog.
                if(listener!=null)
                    listener.ensure();
                break;
        }
        dismiss();
    }

    public interface EnsureListener{
        void ensure();
    }
}
