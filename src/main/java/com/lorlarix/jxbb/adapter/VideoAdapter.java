/*
 * Shows one thumbnail per item string. Each row looks up its string in the thumbs map and shows
 * that bitmap, or clears the image when none is stored yet. Thumbnails appear once callers fill or
 * replace the map and the rows are rebound.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    /**
     * Returned as-is by getThumbs, so entries a caller puts in are seen on the next bind.
     */
    private Map<String,Bitmap> thumbs=new HashMap<>();

    public VideoAdapter(Context context, List data) {
        super(R.layout.item_video, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView view=helper.getView(R.id.video);
        if(thumbs.get(item)!=null)
        {
            view.setImageBitmap(thumbs.get(item));
        } else {
            // Clearing is needed because a recycled view still holds the previous item's bitmap.
            view.setImageDrawable(null);
        }
    }

    public Map<String, Bitmap> getThumbs() {
        return thumbs;
    }

    public void setThumbs(Map<String, Bitmap> thumbs) {
        this.thumbs = thumbs;
    }
}
