/*
 * Two-button dialog whose layout is given by the caller. Cancel and confirm go to
 * OnOptionListener, an optional message view goes to MsgClickListener, and every tap closes the
 * dialog before the listener runs.
 */
package com.lorlarix.jxbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.jxbb.R;

public class SearchDialog extends Dialog implements View.OnClickListener {

    private int layout;

    private OnOptionListener listener;

    private TextView msgTv,ensureTv;

    private String msg;

    private MsgClickListener msgListner;

    /**
     * The layout must contain tv_cancel and tv_ensure, because initView attaches listeners to both
     * without a null check; tv_msg may be absent.
     */
    public SearchDialog(Context context,int layout,String msg,OnOptionListener listener) {
        super(context, R.style.dialog);
        this.listener=listener;
        this.layout=layout;
        this.msg=msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        initView();
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    private void initView(){
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        msgTv=findViewById(R.id.tv_msg);
        ensureTv=findViewById(R.id.tv_ensure);
        // Without tv_msg the message is kept only in the field and no message listener can fire.
        if(msgTv!=null){
            msgTv.setText(msg);
            msgTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means a listener that opens another dialog does so after this one has
        // closed.
        dismiss();
        switch (v.getId()){
            case R.id.tv_msg:
                if(msgListner!=null)
                    msgListner.msg();
                break;
            case R.id.tv_cancel:
                if(listener!=null)
                    listener.cancel();
                break;
            case R.id.tv_ensure:
                if(listener!=null)
                    listener.ensure();
                break;
        }
    }

    /**
     * Before onCreate msgTv is null, so the text is only stored for initView to apply; after
     * onCreate the view updates at once.
     */
    public void setMsg(String msg){
        this.msg=msg;
        if(msgTv!=null)
            msgTv.setText(msg);
    }

    public interface OnOptionListener{
        void cancel();
        void ensure();
    }

    public interface MsgClickListener{
        void msg();
    }

    public MsgClickListener getMsgListner() {
        return msgListner;
    }

    public void setMsgListner(MsgClickListener msgListner) {
        this.msgListner = msgListner;
    }
}
