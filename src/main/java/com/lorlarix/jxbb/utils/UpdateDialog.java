/*
 * Shows an update prompt with the given message. When the update button is pressed, it hands the
 * given URL to DownloadManagerUtil and stores the returned download id in the MyApplication
 * singleton. Both buttons close the dialog. Because the id is stored there, a later press can
 * clear the earlier download task before queuing a new one.
 */
package com.lorlarix.jxbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String msg,url;
    private DownloadManagerUtil downloadManager;
    
    public UpdateDialog(Context context,String msg ,String url) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.msg = msg;
        this.url = url;
        downloadManager = new DownloadManagerUtil(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(true);

        initView();

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }


    private void initView(){
        TextView tv_des = findViewById(R.id.tv_des);

        tv_des.setText(msg);
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_dismiss:
                break;
            case R.id.tv_update:
                // Zero means no download has been recorded. Any other id is cleared first, so an
                // earlier task is removed before the new one is queued.
                if (MyApplication.getInstance().downId != 0L){
                    downloadManager.clearCurrentTask(MyApplication.getInstance().downId);
                }
                //开始下载文件
                MyApplication.getInstance().downId = downloadManager.download(url,"吉祥爸爸","吉祥爸爸更新下载");
                break;
            default:
                break;
        }
        // This line runs for both buttons, which is why the dismiss icon's case needs no code of
        // its own.
        dismiss();
    }

}
