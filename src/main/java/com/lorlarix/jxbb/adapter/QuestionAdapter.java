/*
 * Shows question items as an accordion. Each row splits its title into an index and a title, and
 * loads its HTML detail into a WebView. That WebView is shown only on the row whose adapter
 * position equals openIndex. A caller sets openIndex and then rebinds the rows for the change to
 * appear.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Question;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {

    private Context context;
    /**
     * Starts at -1 so that every row starts collapsed.
     */
    private int openIndex = -1;

    public QuestionAdapter(Context context, List data) {
        super(R.layout.item_question, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {
        // Splits on the enumeration comma. For example, "3、标题" gives "3" for the index view and
        // "标题" for the title; any text after a second separator is not shown.
        String[] titles = item.getTitle().split("、");
        helper.setText(R.id.tv_index, titles[0]);
        helper.setText(R.id.tv_title, titles[1]);
        WebView webView = helper.getView(R.id.wb);
        // The detail is loaded on every bind, including rows that stay collapsed.
        webView.loadDataWithBaseURL(null, item.getDetail(), "text/html", "UTF-8", null);
        // The open row also swaps the arrow to ic_shangla, and every other row gets ic_xiala.
        if (openIndex == helper.getAdapterPosition()) {
            webView.setVisibility(View.VISIBLE);
            helper.setImageDrawable(R.id.iv_xiala, context.getDrawable(R.mipmap.ic_shangla));
        } else {
            webView.setVisibility(View.GONE);
            helper.setImageDrawable(R.id.iv_xiala, context.getDrawable(R.mipmap.ic_xiala));
        }
    }

    public void setOpenIndex(int openIndex) {
        this.openIndex = openIndex;
    }

    public int getOpenIndex() {
        return openIndex;
    }
}
