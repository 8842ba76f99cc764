/*
 * Shows a full-screen pager over image URLs passed as a JSON array in the "imgs" extra, where a
 * long press picks an image and shows a save bar. Download saves the picked image under the app's
 * files/Pictures folder and adds it to the gallery. On Android 6.0 and later it first checks for
 * storage write permission, or requests it and saves from the permission callback once granted.
 * The img field carries the chosen URL from the long press to saveImage.
 */
package com.lorlarix.jxbb.view.activity;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.ll_download)
    View downloadV;
    private ArrayList<ImageView> mList;
    private PagerAdapter pagerAdapter;

    private List<String> imgs = new ArrayList<>();
    /**
     * URL of the image last long-pressed; saveImage loads whatever this holds when download is
     * tapped.
     */
    private String img;

    @Override
    public void init() {
        // Replaces the empty default list with the parsed extra; getCount reads its size, so the
        // pager is set up only after this.
        imgs = JSON.parseArray(getIntent().getStringExtra("imgs"), String.class);
        initVp();
        showToast("长按图片保存");
    }

    private void initVp() {
        mList = new ArrayList<>();
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a fresh PhotoView, so zoom state is lost once the pager destroys
                // that page.
                PhotoView image = new PhotoView(PhotoViewActivity.this);
                Glide.with(getApplicationContext()).load(imgs.get(position)).into(image);
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        img = imgs.get(position);
                        downloadV.setVisibility(View.VISIBLE);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                container.addView(image);
                mList.add(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so an identity check matches
                // a page to its view.
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }


    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            // The toast is only a hint: the request is made either way, and the answer arrives in
            // onRequestPermissionsResult with REQUEST_WRITE_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            saveImage();
        }
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    private void saveImage() {
        // asBitmap makes Glide decode to a Bitmap so FileUtil can write it; the callback runs once
        // loading finishes.
        Glide.with(context.getApplicationContext()).load(img).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                //保存图片到应用目录的 files/Pictures 下
                String androidFilePicturesPath = FileUtil.getAppDir(PhotoViewActivity.this) + "/files/Pictures/";
                String path = FileUtil.saveBitmap(bitmap, androidFilePicturesPath);

                //存入相册，并通知相册更新
                FileUtil.galleryAddPic(path);

                showToast("保存成功！");
            }
        });

    }


    //接收用户确认处理权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults means the request was cancelled; only a grant of the
                // single requested permission triggers the save.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
                break;
        }
    }

    @OnClick(R.id.tv_download)
    public void download(){
        downloadV.setVisibility(View.GONE);
        // Runtime permissions exist from API 23 (M) onward; below that the save goes straight
        // ahead.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            checkPermission();
        }else {
            saveImage();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(){
        downloadV.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_photoview;
    }
}
