/*
 * Builds a share screen for one product: init() reads the Transfer and GoodInfo extras, fills a
 * three-column media grid with the product's pictures and videos, and starts a PostMakeThread
 * whose listener saves the generated poster and puts it first in the same list. Three text tabs
 * switch which Transfer text is shown in transferTv, and that text is what copy and share put on
 * the clipboard. Sharing collects a local path for every item the adapter reports as selected,
 * downloading remote ones first, and once the count matches the selection it shows a dialog whose
 * confirm action calls WxShareUtil.jumpPyq. Every change to medias is followed by
 * notifyDataSetChanged().
 */
package com.lorlarix.jxbb.view.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.MediaAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.MediaEntity;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.jobs.PostMakeThread;
import com.lorlarix.jxbb.utils.SearchDialog;
import com.lorlarix.jxbb.utils.FileUtil;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.utils.WxShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.tv_transfer)
    TextView transferTv;
    @BindView(R.id.rv_pic)
    RecyclerView picRv;

    @BindView(R.id.tv_all)
    TextView allTv;
    @BindView(R.id.tv_commfee)
    TextView commfeeTv;

    private GoodInfo goodInfo;
    private Transfer transfer;

    private MediaAdapter mediaAdapter;

    private List<MediaEntity> medias = new ArrayList<>();
    /**
     * Maps a video URL to the frame getNetVideoBitmap extracted from it; filled on a background
     * thread by getThumbs() and then handed to the adapter.
     */
    private Map<String, Bitmap> thumbs = new HashMap<>();

    /**
     * Set only when the poster is made; postUri points at the MediaStore row and is the value the
     * poster's MediaEntity carries.
     */
    private String postPath;
    private Uri postUri;

    SearchDialog customDialog;

    /**
     * Tab views for the three Transfer texts, in the same order as getWenan1 to getWenan3;
     * initWenanTab and clearSelect both iterate it.
     */
    int[] wenanIds = new int[]{R.id.tv_wenan1,R.id.tv_wenan2,R.id.tv_wenan3};

    @Override
    public void init() {
        setTitle("分享");

        transfer = (Transfer) getIntent().getSerializableExtra("transfer");
        // The first tab starts selected to match the first text shown.
        findViewById(R.id.tv_wenan1).setSelected(true);
        transferTv.setText(transfer.getWenan1());

        goodInfo = (GoodInfo) getIntent().getSerializableExtra("product");
        // With no logged-in user, or at level 1, the commfee label is hidden; otherwise it shows
        // goodInfo.getCommfee().
        if(MyApplication.getInstance().userInfo==null||MyApplication.getInstance().userInfo.getLevel()==1){
            commfeeTv.setVisibility(View.GONE);
        }else {
            commfeeTv.setText("预估收益:￥"+goodInfo.getCommfee());
        }
        // initRv must run before setMedias, because setMedias ends by calling notifyDataSetChanged
        // on mediaAdapter.
        initRv();
        setMedias();

        initWenanTab();

        // The poster is built on a separate thread; its result arrives in postMakeListener and is
        // inserted ahead of the product media.
        generatePost();

        customDialog = new SearchDialog(this, R.layout.dialog_pyq, "", new SearchDialog.OnOptionListener() {
            @Override
            public void ensure() {
                WxShareUtil.jumpPyq(ShareActivity.this);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Grid order is main pic, then pic1 to pic3 when non-empty, then picList, then videos;
     * pictures fill the first constructor argument, videos the second and the poster Uri the
     * third. Example: pic, pic2 and two videos give four entries in that order before any poster
     * is added.
     */
    private void setMedias(){
        medias.add(new MediaEntity(goodInfo.getPic(),null,null));
        if(StringUtils.isNotEmpty(goodInfo.getPic1())){
            medias.add(new MediaEntity(goodInfo.getPic1(),null,null));
        }
        if(StringUtils.isNotEmpty(goodInfo.getPic2())){
            medias.add(new MediaEntity(goodInfo.getPic2(),null,null));
        }
        if(StringUtils.isNotEmpty(goodInfo.getPic3())){
            medias.add(new MediaEntity(goodInfo.getPic3(),null,null));
        }
        if(goodInfo.getPicList()!=null&&goodInfo.getPicList().size()>0){
            for (String path : goodInfo.getPicList()){
                medias.add(new MediaEntity(path,null,null));
            }
        }

        if(goodInfo.getVideoList()!=null&&goodInfo.getVideoList().size()>0){
            // Thumbnail loading starts before the video entries are added but runs on its own
            // thread, so the videos first appear without thumbs and the grid refreshes when the
            // handler message arrives.
            getThumbs();
            for (String path : goodInfo.getVideoList()){
                medias.add(new MediaEntity(null,path,null));
            }
        }

        mediaAdapter.notifyDataSetChanged();
    }

    private void initRv() {
        picRv.setLayoutManager(new GridLayoutManager(context, 3));
        mediaAdapter = new MediaAdapter(this, medias);
        picRv.setAdapter(mediaAdapter);
    }

    private void generatePost() {
        PostMakeThread postMakeThread = new PostMakeThread(context, transfer, goodInfo, postMakeListener);
        postMakeThread.start();
    }

    private void initWenanTab(){
        for (int id:wenanIds){
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelect();
                    view.setSelected(true);
                    switch (view.getId()){
                        case R.id.tv_wenan1:
                            transferTv.setText(transfer.getWenan1());
                            break;
                        case R.id.tv_wenan2:
                            transferTv.setText(transfer.getWenan2());
                            break;
                        case R.id.tv_wenan3:
                            transferTv.setText(transfer.getWenan3());
                            break;
                    }
                }
            });
        }

    }

    private void clearSelect(){
        for (int id:wenanIds){
            findViewById(id).setSelected(false);
        }
    }

    private PostMakeThread.PostMakeListener postMakeListener = new PostMakeThread.PostMakeListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            //保存到小美目录
            postPath = FileUtil.saveBitmap(bitmap, FileUtil.getXiaomeiDir(ShareActivity.this));
            //另保存到相册
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, new File(postPath).getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The returned content Uri is stored with the poster entry for the grid; shareImg
            // collects postPath, the saved file, as the poster's path.
            postUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Index 0 keeps the poster ahead of the product media no matter when the thread
            // finishes.
            medias.add(0,new MediaEntity(null,null,postUri));

            mediaAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed() {

        }
    };

    //--------------视频缩略图----------------

    //获取视频缩略图
    private void getThumbs() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure on one URL is swallowed so the remaining videos still get thumbnails;
                // that URL simply has no map entry.
                for (String path : goodInfo.getVideoList()) {
                    // the page has been left: fetch no more, and let the activity go
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        thumbs.put(path, getNetVideoBitmap(path));
                    } catch (Exception e) {

                    }
                }
                mediaAdapter.setThumbs(thumbs);
                // The refresh goes through the handler because this loop runs off the main thread.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 获取网络视频缩略图
     *
     * @param url 网络视频地址
     * @return bitmap
     */
    public static Bitmap getNetVideoBitmap(String url) {
        // Returns null when setDataSource rejects the URL with IllegalArgumentException; other
        // runtime failures reach the caller, which in getThumbs skips that video. An empty header
        // map goes with the remote URL, and the retriever is released in finally on every path.
        Bitmap bitmap = null;
        //实例化MediaMetadataRetriever对象
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            //调用MediaMetadataRetriever对象的setDataSource方法设置文件路径
            mediaMetadataRetriever.setDataSource(url, new HashMap());
            //调用getFrameAtTime方法获取视频的帧
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Local paths gathered during one share; cleared at the start of each shareImg() and compared
     * with the selection size to tell when every item is ready.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @OnClick(R.id.tv_all)
    public void checkAll(){
        // allTv's selected state is the toggle: selected means the last click selected everything,
        // so the next click clears.
        if(allTv.isSelected()){
            allTv.setSelected(false);
            if(mediaAdapter!=null){
                mediaAdapter.clearAll();
            }
        }else {
            allTv.setSelected(true);
            if(mediaAdapter!=null){
                mediaAdapter.selectAll();
            }
        }
    }

    @OnClick(value = {R.id.tv_share_post,R.id.tv_share_wechat,R.id.tv_share_pyq})
    public void sharePost(){

        // All three share buttons run this same flow, without regard to which one was tapped.
        shareImg();
    }

    private void shareImg(){
        // With nothing selected, a toast is shown and the method returns before the loading state
        // starts.
        if(mediaAdapter.getShareImg().size()==0){
            showToast("没有选择图片!");
            return;
        }

        imgs.clear();

        loading();

        if(mediaAdapter.getShareImg().size()>0){

            for (MediaEntity entity:mediaAdapter.getShareImg()){

                // Entries with a Uri are the generated poster, already on the device, so its path
                // is added at once without a download.
                if(entity.getUri()!=null){

                    // When the poster is the only selection nothing else will arrive later, so the
                    // text is copied, loading ends and the dialog is shown here.
                    if(mediaAdapter.getShareImg().size()==1){
                        //保存文案
                        StringUtils.CopyToClipboard(this,transferTv.getText().toString());
                        complete();
                        customDialog.show();
                    }

                    imgs.add(postPath);

                }else {
                    // Remote entries use the picture URL when present, else the video URL.
                    String url;
                    if(StringUtils.isNotEmpty(entity.getPic())){
                        url = entity.getPic();
                    }else {
                        url = entity.getVideo();
                    }
                    url = url.replace("https","http");
                    ServiceSubscriber subscriber = new ServiceSubscriber<ResponseBody>(this) {
                        @Override
                        protected void onHandleSuccess(ResponseBody model) {
                            // saveMedia receives 1 for entries with a video and 2 otherwise, and
                            // the saved file is also added to the gallery.
                            String filePath = WxShareUtil.saveMedia(model,ShareActivity.this,StringUtils.isNotEmpty(entity.getVideo())?1:2);
                            if (filePath == null) {
                                onError(null);
                                return;
                            }
                            imgs.add(filePath);
                            FileUtil.galleryAddPic(filePath);

                            // Completion is count-based: with the poster plus two remote pictures
                            // selected, imgs holds 1 at once, then 2 and 3 as the downloads
                            // finish, and only the third callback ends loading and shows the
                            // dialog.
                            if(imgs.size()==mediaAdapter.getShareImg().size()){
                                complete();
                                //保存文案
                                StringUtils.CopyToClipboard(ShareActivity.this,transferTv.getText().toString());
                                customDialog.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A single failed download ends the loading state and shows a toast,
                            // while the other downloads continue and may still add paths.
                            complete();
                            showToast("保存失败");
                        }
                    };

                    // Pictures and videos both go through downLoadVideo, which yields a raw
                    // ResponseBody.
                    ApiRequest.getInstance().getService().downLoadVideo(url)
                            .compose(ServiceRxSchedulers.compose(this)).subscribe(subscriber);
                }
            }
        }

    }

    @OnClick(R.id.tv_copy)
    public void copy(){
        StringUtils.CopyToClipboard(this,transferTv.getText().toString());
        showToast("复制成功！");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The pull refresh here only calls complete(); no data is reloaded.
        complete();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_share;
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread; any
     * message, whatever its what value, just refreshes the grid.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mediaAdapter.notifyDataSetChanged();
        }
    };

}
