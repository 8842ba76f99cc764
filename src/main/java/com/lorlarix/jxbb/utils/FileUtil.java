package com.lorlarix.jxbb.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.lorlarix.jxbb.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resolves the app's external storage folders, writes bitmaps as timestamped JPEG files, and asks
 * the media scanner to index a saved file.
 */
public class FileUtil {

    /**
     * 应用的外部存储目录（Android/data/包名），其下 files/ 即 getExternalFilesDir(null)
     */
    public static String getAppDir(Context context) {
        // Built as a path string from the external storage root, not from getExternalFilesDir, so
        // it names the package folder itself.
        return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
    }

    /**
     * 保存分享图片/视频的 xiaomei 目录（files/xiaomei），不存在时创建
     */
    public static String getXiaomeiDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "xiaomei");
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 把图片以 jpg 存入 dir，返回文件路径，失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        File dirFile = new File(dir);
        dirFile.mkdirs();
        // Named by the current millisecond time, so two saves in the same millisecond would share
        // a file name.
        File file = new File(dirFile, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Null signals failure, so callers must check before using the path.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 通知媒体库扫描该文件，使其出现在相册中
     */
    public static void galleryAddPic(String path) {
        // Sends through the Application, so callers need no Context, but MyApplication.onCreate
        // must already have run.
        MyApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }
}
