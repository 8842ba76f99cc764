/*
 * Binds a grid of media items and tracks which positions the user has checked. Each row shows, in
 * order of preference, the picture, a video thumbnail from the thumbs map, or a local uri, plus a
 * check mark toggled by tapping it. selectAll and clearAll rewrite the checked positions and
 * redraw. getShareImg maps those positions back to items of the constructor's list.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.MediaEntity;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {

    public Map<String,Bitmap> getThumbs() {
        return thumbs;
    }

    public void setThumbs(Map<String,Bitmap> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Video thumbnails are keyed by the video address. convert only reads this map, so the caller
     * fills it and rebinds.
     */
    private Map<String,Bitmap> thumbs = new HashMap<>();
    private Context context;
    /**
     * Holds the adapter positions of checked rows in the order they were checked. A position
     * appears at most once, since taps toggle it and selectAll clears the list first.
     */
    private List<Integer> index = new ArrayList<>();
    private List<MediaEntity> data;

    public MediaAdapter(Context context, List data) {
        super(R.layout.item_media, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MediaEntity item) {
        //重设图片高度
        ImageView iv_media = helper.getView(R.id.iv_media);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_media.getLayoutParams();
        int width = DensityUtil.getWindowWidth(context);
        float padding = context.getResources().getDimension(R.dimen.DIMEN_20PX);
        // Integer division runs first, so a 1000 px window with a 20 px dimension gives 333 - 20 =
        // 313 px.
        params.height = (int) ((width / 3) - padding);

        iv_media.setLayoutParams(params);

        //加载图片或视频

        if (StringUtils.isNotEmpty(item.getPic())) {

            Glide.with(context).load(item.getPic().replace("https","http")).placeholder(R.mipmap.ic_good_default).into(iv_media);
            helper.setVisible(R.id.iv_play, false);
        } else if (StringUtils.isNotEmpty(item.getVideo())) {
            // A video row shows its thumbnail and the play marker only once the bitmap is in
            // thumbs.
            if (thumbs.get(item.getVideo())!=null){
                iv_media.setImageBitmap(thumbs.get(item.getVideo()));
                helper.setVisible(R.id.iv_play, true);
            } else {
                // until its thumbnail comes, a recycled row shows nothing of the item before
                Glide.clear(iv_media);
                iv_media.setImageDrawable(null);
                helper.setVisible(R.id.iv_play, false);
            }
        } else if(item.getUri()!=null){
            Glide.with(context).load(item.getUri()).placeholder(R.mipmap.ic_good_default).into(iv_media);
            helper.setVisible(R.id.iv_play, false);

        }

        //设置勾选状态

        if (index.contains(helper.getAdapterPosition())) {
            helper.getView(R.id.iv_check).setSelected(true);
        } else {
            helper.getView(R.id.iv_check).setSelected(false);
        }
        //点击选中

        helper.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so it reflects
                // where the row currently sits.
                if (index.contains(helper.getAdapterPosition())) {
                    helper.getView(R.id.iv_check).setSelected(false);
                    // The Integer cast makes remove delete the matching value rather than the
                    // element at that index. With [3, 0], removing 0 leaves [3], whereas
                    // remove(int) would have dropped 3.
                    index.remove((Integer) helper.getAdapterPosition());
                } else {
                    helper.getView(R.id.iv_check).setSelected(true);
                    index.add(helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Positions 0 to size - 1 are then added in ascending order.
        index.clear();
        for (int i =0;i<data.size();i++){
            index.add(i);
        }
        notifyDataSetChanged();
    }
    /**
     * 清空
     */
    public void clearAll() {
        index.clear();
        notifyDataSetChanged();
    }

    /**
     * 返回生成想要的图片列表
     */
    public List<MediaEntity> getShareImg() {
        List<MediaEntity> list = new ArrayList<>();
        // Items come out in the order their positions were checked.
        for (Integer i:index){
            list.add(data.get(i));
        }
        return list;
    }
}
