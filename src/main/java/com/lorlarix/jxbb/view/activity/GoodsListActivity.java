/*
 * Shows goods in a two-column grid and runs a paged item search against the service. It works
 * either as a plain listing (no keyword extra) or as a keyword search with sort buttons, a coupon
 * toggle and a shop spinner. Every filter change resets the page counter pn to 1 and calls
 * searchItems. Its success handler replaces the list on page 1, appends on later pages, and
 * advances pn after each non-empty page. The fields keyword, shop, sort, sortType, isCoupon and pn
 * form the shared query state read by that request, and tapping an item opens GoodDetailActivity
 * for it.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.HotGoodsAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.utils.DeviceInfoUtil;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.widgets.SortButton;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements SortButton.SortListener {

  @BindView(R.id.rv)
  RecyclerView indexRv;
  @BindView(R.id.et_search)
  EditText searchEt;
  @BindView(R.id.iv_clear)
  ImageView clearIv;
  @BindView(R.id.sb_sales)
  SortButton salesSb;
  @BindView(R.id.sb_price)
  SortButton priceSb;
  @BindView(R.id.sb_rate)
  SortButton rateSb;
  @BindView(R.id.ll_search_head)
  View searchV;
  @BindView(R.id.spinner)
  Spinner spinner;

  /**
   * Query state sent with every request; defaultSort resets sort and sortType to empty, and
   * switchQuan flips isCoupon between -1 and 1.
   */
  private String keyword = "";

  HotGoodsAdapter adapter;
  List<GoodInfo> goods = new ArrayList<>();
  /**
   * The 1-based page to fetch next; it is reset to 1 to restart the list and advanced only after a
   * page returns rows.
   */
  private int pn = 1;
  private String sort = "";
  private String sortType = "";
  private int isCoupon = -1;
  private int commissionType = 0;

  /**
   * True only when the activity starts with a keyword; load-more and refresh fetch pages only in
   * that mode.
   */
  private boolean isSearch = false;
  /**
   * Assigned only in the keyword branch of init.
   */
  private SortButton[] buttons;


  @Override
  public int getContentViewId() {
    return R.layout.activity_goods_list;
  }

  @Override
  public void init() {
    // The keyword is read before initRv because initRv picks the empty view based on it.
    keyword = getIntent().getStringExtra("key");
    initRv();
    setSpinner();
    // Without a keyword, the search header is hidden and one listing request is issued. With one,
    // the field is prefilled and the sort buttons get this activity as their listener.
    if (StringUtils.isEmpty(keyword)) {
      setTitle("商品列表");
      searchV.setVisibility(View.GONE);
      commissionType = getIntent().getIntExtra("commissionType", 21);
      searchItems();
    } else {
      setTitle("搜索");
      isSearch = true;
      searchEt.setText(keyword);
      setEditText();
      buttons = new SortButton[]{salesSb, priceSb, rateSb};
      initSb();
    }
  }

  /**
   * Shop code sent with the request: "1" for the first spinner entry, "3" for any other.
   */
  private String shop = "1";
  private ArrayAdapter<String> sAdapter;

  private void setSpinner() {
    String[] spinnerItem = {"淘宝", "京东"};
    sAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, spinnerItem);
    sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(sAdapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
          shop = "1";
        else
          shop = "3";
        // Changing the shop restarts paging from the first page.
        pn = 1;
        searchItems();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void setEditText() {
    searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Consumes only the keyboard search action, which re-runs the search through defaultSort;
        // other actions return false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          defaultSort();
          DeviceInfoUtil.hideSoftKeyboard(GoodsListActivity.this);
          return true;
        }
        return false;
      }
    });
    // 添加监听事件
    searchEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows while the field has text and hides when it is empty.
        if (s.length() > 0) {
          clearIv.setVisibility(View.VISIBLE);
        } else {
          clearIv.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void initSb() {
    for (SortButton button : buttons) {
      button.setSortListener(this);
    }
  }

  /**
   * Issues one request for page pn using the current query state, bracketed by loading() and
   * complete().
   */
  private void searchItems() {
    loading();
    ServiceSubscriber<ResultData<PageData<GoodInfo>>> subscriber = new ServiceSubscriber<ResultData<PageData<GoodInfo>>>(context) {
      @Override
      protected void onHandleSuccess(ResultData<PageData<GoodInfo>> data) {
        // Page 1 means a fresh query, so old results are dropped before the new rows are added.
        if (pn == 1) {
          goods.clear();
          adapter.setNewData(goods);
        }
        // A null body, null rows or zero rows end load-more. Otherwise pn advances: for example,
        // page 1 returning 20 rows sets pn to 2, so the next load asks for page 2.
        if (data.getData() == null || data.getData().getRows() == null || data.getData().getRows().size() <= 0) {
          adapter.loadMoreEnd(true);
        } else {
          pn++;
          adapter.addData(data.getData().getRows());
        }
        // Called on both branches to release the adapter's loading state.
        adapter.loadMoreComplete();
        complete();
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        // On failure pn is left unchanged, so a retried load asks for the same page.
        adapter.loadMoreFail();
        complete();
      }
    };
    ApiRequest.getInstance().getService()
      .getSearchItemList(pn, shop, keyword, sort, sortType, isCoupon)
      .compose(ServiceRxSchedulers.<ResultData<PageData<GoodInfo>>>compose(context)).subscribe(subscriber);
  }

  private void initRv() {
    indexRv.setLayoutManager(new GridLayoutManager(context, 2));
    adapter = new HotGoodsAdapter(context, goods);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        HotGoodsAdapter goodsAdapter = (HotGoodsAdapter) adapter;
        // Passes the item's id as "sku" and the whole item as "product" to the detail screen.
        intent.putExtra("sku", goodsAdapter.getItem(position).getTaobaoItemId());
        intent.putExtra("product", goodsAdapter.getItem(position));
        startActivity(intent);
      }
    });

    indexRv.setAdapter(adapter);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // The plain listing loads only one page; reaching the end fetches more only in search
        // mode.
        if (isSearch) {
          searchItems();
        }
      }
    }, indexRv);
    // The no-results view is set only when a keyword came in.
    if (StringUtils.isNotEmpty(keyword)) {
      adapter.setEmptyView(R.layout.nosearch_view);
    }
  }

  @Override
  public void onRefresh() {
    // Resets paging, but only re-requests in search mode.
    pn = 1;
    if (isSearch) {
      searchItems();
    }
  }

  @Override
  public void onSort(SortButton view, String sort, String sortType) {
    // 重置其他
    for (SortButton button : buttons) {
      // Every other sort button goes back to status 1, so only the tapped one keeps its state.
      if (view != button) {
        button.setStatus(1);
      }
    }
    this.sort = sort;
    this.sortType = sortType;
    pn = 1;
    searchItems();
  }


  @OnClick(R.id.iv_quan_switch)
  public void switchQuan(View v) {
    // Toggles between -1 and 1 and mirrors the result in the view's selected flag: the first tap
    // sets 1 and selects the icon, and the second restores -1.
    if (isCoupon == -1) {
      v.setSelected(true);
      isCoupon = 1;
    } else {
      v.setSelected(false);
      isCoupon = -1;
    }
    pn = 1;
    searchItems();
  }

  @OnClick({R.id.tv_sort_default, R.id.tv_search})
  public void defaultSort() {
    for (SortButton button : buttons) {
      button.setStatus(1);
    }
    this.sort = "";
    this.sortType = "";
    keyword = searchEt.getText().toString();
    pn = 1;
    searchItems();
  }

  @OnClick(R.id.iv_clear)
  public void clearKeyword() {
    // Only empties the field: the text watcher hides the icon, and keyword keeps its old value
    // until the next search.
    searchEt.setText("");

  }
}
