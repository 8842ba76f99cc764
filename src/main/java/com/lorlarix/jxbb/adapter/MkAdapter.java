/*
 * Pager adapter that shows one card per SysLevel entry. Each card is built on demand from
 * item_vip_mk and filled from the entry at that position. getCount follows the list size,
 * instantiateItem inflates a page and attaches it, and destroyItem detaches it; the page view
 * itself is the key object the pager compares. setmData swaps the list, and the pager only sees
 * the new count after notifyDataSetChanged is called.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.SysLevel;

import java.util.List;

public class MkAdapter extends PagerAdapter {

    private Context mContext;
    private List<SysLevel> mData;
    /**
     * Header backgrounds indexed by page position: page 0 uses the first entry and page 3 the
     * fourth, so this order must match the order of levels in mData.
     */
    public int[] mkids = new int[]{
            R.mipmap.bg_vip_member_mk,
            R.mipmap.bg_vip_gold_mk,
            R.mipmap.bg_vip_pt_mk,
            R.mipmap.bg_vip_d_mk
    };

    public MkAdapter(Context mContext, List<SysLevel> mData) {
        this.mContext = mContext;
        this.mData=mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_vip_mk, null);

        View rl_head=view.findViewById(R.id.rl_head);
        TextView tv_level=view.findViewById(R.id.tv_level);
        TextView tv_value=view.findViewById(R.id.tv_value);
        TextView tv_menkan=view.findViewById(R.id.tv_menkan);
        TextView tv_quanyi=view.findViewById(R.id.tv_quanyi);

        // The page position picks the header background from mkids.
        rl_head.setBackground(mContext.getResources().getDrawable(mkids[position]));

        tv_level.setText(mData.get(position).getName());
        // Shows the range between the two values, e.g. getHyz 100 and getHyze 500 give
        // "(100≦活跃值≦500)".
        tv_value.setText("("+mData.get(position).getHyz()+"≦活跃值≦"+mData.get(position).getHyze()+")");
        tv_menkan.setText(mData.get(position).getMk());
        tv_quanyi.setText(mData.get(position).getZxqy());

        // The pager expects instantiateItem to add the view to the container itself; destroyItem
        // undoes this by removing the same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView((View) object);
    }

    public List<SysLevel> getmData() {
        return mData;
    }

    public void setmData(List<SysLevel> mData) {
        this.mData = mData;
    }
}
