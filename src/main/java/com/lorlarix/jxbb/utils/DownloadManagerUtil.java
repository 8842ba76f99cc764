package com.lorlarix.jxbb.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Queues APK downloads through the system DownloadManager, saving each into this app's external
 * Download folder. It also removes queued tasks by the id that download returned.
 */
public class DownloadManagerUtil {

    private Context mContext;

    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    /**
     * 用系统 DownloadManager 下载 url 到应用的 Download 目录，返回下载 id
     */
    public long download(String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The package-archive MIME type lets the finished download be opened with the package
        // installer.
        request.setMimeType("application/vnd.android.package-archive");
        // The name comes from the current millisecond time, so repeated downloads create new files
        // instead of overwriting.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + ".apk");
        // Keep this id; clearCurrentTask needs it to cancel or delete the task later.
        return getDownloadManager().enqueue(request);
    }

    /**
     * 取消并删除之前的下载任务
     */
    public void clearCurrentTask(long downId) {
        // Removing an id cancels the task if it is running and deletes any downloaded file.
        getDownloadManager().remove(downId);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
