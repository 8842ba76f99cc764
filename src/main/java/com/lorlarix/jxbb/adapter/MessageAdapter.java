/*
 * Lists messages with title, content, date and a read badge. Only the row whose position equals
 * openIndex is expanded to show its content.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Message;
import com.lorlarix.jxbb.utils.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private Context context;
    /**
     * Starting at -1 leaves every row collapsed. A single int means at most one row is open, and
     * setOpenIndex does not redraw, so callers refresh the adapter after changing it.
     */
    private int openIndex = -1;

    public MessageAdapter(Context context, List data) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Message item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_date, DateUtil.stampToDate(item.getCreatetime(), "yyyy-MM-dd HH:mm"));
        // A read value of 0 is unread with a red badge; every other value counts as read with a
        // gray one.
        helper.setText(R.id.tv_read_state, item.getRead() == 0 ? "未读" : "已读");
        helper.getView(R.id.tv_read_state).setBackground(context.getDrawable(item.getRead() == 0 ? R.drawable.round_rect_red_solid_full : R.drawable.round_rect_gray_solid_full));
        // Both branches set the arrow and content visibility, so a recycled row never keeps
        // another row's expanded state.
        if (openIndex == helper.getAdapterPosition()) {
            helper.setVisible(R.id.iv_xiala, false);
            helper.getView(R.id.rl_content).setVisibility(View.VISIBLE);
        } else {
            helper.setVisible(R.id.iv_xiala, true);
            helper.getView(R.id.rl_content).setVisibility(View.GONE);
        }
    }

    public int getOpenIndex() {
        return openIndex;
    }

    public void setOpenIndex(int openIndex) {
        this.openIndex = openIndex;
    }
}
