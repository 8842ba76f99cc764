/*
 * Static helpers for sharing and saving media. Two methods build WeChat SDK requests, one for an
 * image and one for a webpage link with the launcher icon as thumbnail, and send them to a chat
 * session through the shared MyApplication.api. Others launch Android send intents for one or many
 * local images, optionally aimed at a given package and activity, or open WeChat's launcher
 * screen. saveMedia streams a network response body into a timestamp-named file and returns its
 * path. The only state the helpers share is MyApplication.api.
 */
package com.lorlarix.jxbb.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class WxShareUtil {

    /**
     * 方法描述：图片分享到微信好友
     *
     * @param type   transaction 的前缀
     * @param bitmap 分享图片的bitmap对象
     */
    public static void WXsharePic(String type, Bitmap bitmap, String localPic) {

        WXImageObject imgObj;
        //若图片传递过来路径
        if (!StringUtils.isEmpty(localPic)){
            imgObj = new WXImageObject();
            imgObj.setImagePath(localPic);
        }else {
            imgObj = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //压缩缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        msg.thumbData = getBitmapByte(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix keeps transaction ids distinct between calls; for example, type
        // "img" gives "img" followed by the current milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        MyApplication.api.sendReq(req);

        // The scaled bitmap is recycled only after sendReq, since thumbData already holds its
        // encoded bytes and the bitmap is no longer read.
        thumb.recycle();
    }

    /**
     * 方法描述：分享web到微信
     *
     * @param url   web的链接
     * @param title 标题
     */
    public static void shareWeb(String url, String title, String description, Context context) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Assumes the launcher icon resolves to a BitmapDrawable, since the drawable is cast to
        // one to obtain its bitmap.
        Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike WXsharePic, the transaction id here is a fixed string with no timestamp.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.api.sendReq(req);
    }

    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A quality of 60 out of 100 keeps the encoded thumbnail bytes small at the cost of some
        // image detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        try {
            out.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // compressed bytes afterwards.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static void shareImage(Context context, String picUrl, ArrayList<String> picUrls, String packageName, String
            targetActivity) {
        try {
            // A non-empty picUrl selects single-image sharing, and picUrls is then ignored.
            // Otherwise picUrls must be non-null, because its size is read directly.
            if (StringUtils.isNotEmpty(picUrl)) {
                //单张分享
                Intent intent = new Intent();
                // A component is set only when both names are given; otherwise the system resolves
                // any app that accepts the send.
                if (packageName != null && targetActivity != null) {
                    ComponentName cop = new ComponentName(packageName, targetActivity);
                    intent.setComponent(cop);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //7.0 适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(context, "com.lorlarix.xiaomei.fileprovider", new File(picUrl));
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picUrl)));
                }
                intent.setType("image/*");
                context.startActivity(intent);
            } else {
                //多张分享
                ArrayList<Uri> imageList = new ArrayList<Uri>();
                for (int i = 0; i < picUrls.size(); i++) {
                    Uri imageUri;
                    // From Android 6.0 on, each file gets a new MediaStore row holding its path
                    // and a JPEG MIME type, and that row's content URI is shared instead of a file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, new File(picUrls.get(i)).getAbsolutePath());
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        imageUri = context.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        imageUri = Uri.fromFile(new File(picUrls.get(i)));
                    }
                    imageList.add(imageUri);
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                if (packageName != null && targetActivity != null) {
                    ComponentName cop = new ComponentName(packageName, targetActivity);
                    intent.setComponent(cop);
                }
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("xiaomei", "share failed", e);
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    //分享多张图片，uri 不为空时放在首位
    public static void sharePostImage(Context context, Uri uri, ArrayList<String> picUrls, String
            packageName, String
                                              targetActivity) {
        try {
            ArrayList<Uri> imageList = new ArrayList<Uri>();
            for (int i = 0; i < picUrls.size(); i++) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, new File(picUrls.get(i)).getAbsolutePath());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    imageUri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                } else {
                    imageUri = Uri.fromFile(new File(picUrls.get(i)));
                }
                imageList.add(imageUri);

            }

            // The uri is inserted after the loop so it lands first; for example, picUrls [a, b]
            // with uri u yields [u, a's URI, b's URI].
            if (uri != null) {
                imageList.add(0, uri);
            }

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            if (packageName != null && targetActivity != null) {
                ComponentName cop = new ComponentName(packageName, targetActivity);
                intent.setComponent(cop);
            }
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);

            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("xiaomei", "share failed", e);
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    //打开微信
    public static void jumpPyq(Context context) {
        Intent intent = new Intent();
        // Starts WeChat's main launcher activity. If WeChat is not installed, startActivity
        // throws, and nothing in this method catches it.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setComponent(cmp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //保存图片或视频到xiaomei目录
    public static String saveMedia(ResponseBody responseBody, Context context, int mediaType) {
        // mkdir creates only the last directory level, so the parent of this directory must
        // already exist.
        String xiaomeiDir = FileUtil.getXiaomeiDir(context);
        File xiaomeiDirFile = new File(xiaomeiDir);
        if (!xiaomeiDirFile.exists()) {
            xiaomeiDirFile.mkdir();
        }

        // A mediaType of 1 gives an .mp4 name and any other value gives .jpg; for example,
        // mediaType 1 yields the current milliseconds followed by ".mp4".
        String fileName = System.currentTimeMillis() + (mediaType == 1 ? ".mp4" : ".jpg");
        File mediaFile = new File(xiaomeiDirFile, fileName);
        InputStream is = null;
        byte[] buf = new byte[1024 * 4];
        int len;
        OutputStream os = null;
        try {
            is = responseBody.byteStream();
            os = new FileOutputStream(mediaFile);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            // a failed read or write leaves no usable file: the caller gets null
            return null;
        } finally {
            // The response body is closed on success and failure alike, as is the output stream
            // whenever it was opened.
            responseBody.close();
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The returned path joins the directory string and the file name with a slash, matching
        // the file written above.
        return xiaomeiDir + "/" + fileName;
    }


}
