/*
 * Builds the earnings screen from four separate service requests: a trend line chart, the summary
 * figures for the selected period, a per-day list and two monthly commission totals. A four-tab
 * strip picks the period. Its position plus one is the type sent for the summary, and summaries
 * already fetched are cached per type until a refresh clears the cache. The list uses a separate
 * range value, which changes only when the selection moves onto or off the last tab. Init sets up
 * the chart, tabs and list before fetching, because the responses write into those views.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.EarnAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.EarnChart;
import com.lorlarix.jxbb.entity.EarnData;
import com.lorlarix.jxbb.entity.EarnXiaoGuo;
import com.lorlarix.jxbb.widgets.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赚钱中心
 */
public class EarnActivity extends BaseActivity {
    @BindView(R.id.tv_predict)
    TextView predictTv;
    @BindView(R.id.tv_order)
    TextView orderTv;
    @BindView(R.id.tv_order_amount)
    TextView orderAmountTv;
    @BindView(R.id.lc_tend)
    LineChart tendLc;
    @BindView(R.id.tv_last_month)
    TextView lastTv;
    @BindView(R.id.tv_this_month)
    TextView thisTv;
    @BindView(R.id.enhance_tab_layout)
    EnhanceTabLayout enhanceTabLayout;
    @BindView(R.id.rv_earn)
    RecyclerView earnRv;
    @BindView(R.id.ll_agent)
    View agentView;

    /**
     * Tab labels in display order; index i corresponds to type i + 1 among the TYPE_ constants
     * below.
     */
    String[] dataTitles = {"今日", "昨日", "近7天", "近三十天"};

    private static final int TYPE_TODAY = 1;
    private static final int TYPE_YESTERDAY = 2;
    private static final int TYPE_SEVEN = 3;
    private static final int TYPE_THIRTY = 4;

    /**
     * Type of the currently selected tab, from TYPE_TODAY (1) to TYPE_THIRTY (4); it is also the
     * key into xiaoGuoMap.
     */
    private int xiaoGuoType = TYPE_TODAY;

    /**
     * Summary cache keyed by type; a stored null counts as absent, so an empty response is fetched
     * again next time.
     */
    private Map<Integer, EarnXiaoGuo> xiaoGuoMap = new HashMap<>();

    /**
     * Range sent for the per-day list: 1 while any of the first three tabs is selected, 2 for the
     * last tab.
     */
    private int rangeType = 1;

    @Override
    public void init() {
        initLineChart();
        initDataShow();
        initEarnRv();
        // Starts from an empty cache so the first summary comes from the service.
        xiaoGuoMap.clear();
        getData();
    }

    private void getXiaoGuo() {
        // A cached summary is shown at once, with no request and no loading indicator.
        if (xiaoGuoMap.get(xiaoGuoType) != null) {
            setXiaoGuo(xiaoGuoMap.get(xiaoGuoType));
            return;
        }
        loading();
        // Copies the type into a final local because the field can change before the response
        // arrives.
        final int type = xiaoGuoType;
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<EarnXiaoGuo>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<EarnXiaoGuo> data) {
                // filed under the tab that asked; shown only if that tab is still selected
                xiaoGuoMap.put(type, data.getData());
                if (type == xiaoGuoType)
                    setXiaoGuo(data.getData());
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        ApiRequest.getInstance().getService().getXiaoGuo(type).compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    private void setXiaoGuo(EarnXiaoGuo earnXiaoGuo) {
        // A null summary leaves the previous figures on screen.
        if (earnXiaoGuo != null) {
            predictTv.setText("￥" + earnXiaoGuo.getYugushouru());
            // Concatenating with an empty string turns the count into text for setText.
            orderTv.setText(earnXiaoGuo.getDingdanshu() + "");
            orderAmountTv.setText("￥" + earnXiaoGuo.getDingdanjine());
        }
    }

    /**
     * Fires four requests without waiting; they may finish in any order, and each one writes only
     * its own views.
     */
    private void getData() {
        getChart();
        getXiaoGuo();
        getDayComfeeList();
        getOrderCommissionData();
    }

    private void getDayComfeeList() {
        // Neither this request nor the two below show the loading indicator, and their errors are
        // ignored, so the previous content stays.
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<EarnData>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<EarnData>> data) {
                earnAdapter.setNewData(data.getData());
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        ApiRequest.getInstance().getService().getDayComfeeList(rangeType).compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    private void getOrderCommissionData() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<JSONObject>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> data) {
                // Reads both totals as doubles from the response object by key.
                thisTv.setText("￥" + data.getData().getDouble("currentMonthCommission"));
                lastTv.setText("￥" + data.getData().getDouble("nextMonthCommission"));
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        ApiRequest.getInstance().getService().getOrderCommissionData().compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    private void getChart() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<EarnChart>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<EarnChart> data) {
                setChartData(data.getData());
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        ApiRequest.getInstance().getService().getCharts().compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    EarnAdapter earnAdapter;

    private void initEarnRv() {
        // Disables the list's own vertical scrolling; focus is turned off on the next line.
        earnRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        earnRv.setFocusable(false);
        List<EarnData> earnDataList = new ArrayList<>();
        // The adapter starts with an empty list; getDayComfeeList later replaces its contents
        // through setNewData.
        earnAdapter = new EarnAdapter(context, earnDataList);
        earnRv.setAdapter(earnAdapter);
    }

    private void initLineChart() {
        tendLc.setBackgroundColor(Color.WHITE);
        tendLc.setGridBackgroundColor(Color.WHITE);
        tendLc.setDrawGridBackground(true);
        Description description = tendLc.getDescription();
        description.setEnabled(false);
        tendLc.setDrawBorders(false);
        tendLc.setScaleEnabled(false);
        Legend legend = tendLc.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = tendLc.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis yAxis = tendLc.getAxisLeft();
        // Fixing the minimum at zero also sets where the filled area under the line stops, through
        // the fill formatter in setChartData.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawAxisLine(false);
        YAxis yAxisR = tendLc.getAxisRight();
        yAxisR.setEnabled(false);
    }

    private void setChartData(EarnChart data) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        // Point i gets x = i and y = the i-th value, e.g. values {3, 5} become (0, 3) and (1, 5).
        for (int i = 0; i < data.getData().length; i++) {
            float val = data.getData()[i];
            values.add(new Entry(i, val));
        }
        LineDataSet set1;
        // When the chart already holds a dataset it is updated in place, so the styling and axis
        // formatter set on the first load stay.
        if (tendLc.getData() != null &&
                tendLc.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) tendLc.getData().getDataSetByIndex(0);
            set1.setValues(values);
            tendLc.getData().notifyDataChanged();
            tendLc.notifyDataSetChanged();
        } else {
            // create a dataset
            set1 = new LineDataSet(values, "DataSet 1");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(context.getResources().getColor(R.color.colorPrimary));
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setCircleRadius(10f);
            set1.setDrawFilled(true);
            set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orange));
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills down to the left axis minimum, which initLineChart fixes at zero.
                    return tendLc.getAxisLeft().getAxisMinimum();
                }
            });

            // create a data object with the data sets
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData lineData = new LineData(dataSets);
            // Hides the value labels on each point of the line.
            lineData.setDrawValues(false);

            // set data
            tendLc.setData(lineData);
            tendLc.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The first x position gets no label.
                    if (value == 0) {
                        return "";
                    }
                    // The last position shows a fixed label in place of its category.
                    if (value == data.getCategories().length - 1) {
                        return "(日期)";
                    }
                    String text = data.getCategories()[(int) value];
                    // Drops the first five characters of the category, e.g. "abcdefgh" becomes
                    // "fgh", so categories are expected to have at least five characters.
                    text = text.substring(5, text.length());
                    return text;
                }
            });
            tendLc.invalidate();
        }

    }

    private void initDataShow() {
        for (int i = 0; i < dataTitles.length; i++) {
            enhanceTabLayout.addTab(dataTitles[i]);
        }
        enhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 map to TYPE_TODAY through TYPE_THIRTY.
                xiaoGuoType = tab.getPosition() + 1;
                // The list range changes only when the selection crosses onto or off the last tab.
                // For example, moving from tab 0 to tab 3 sets rangeType 2 and fetches the list
                // again, while moving from tab 0 to tab 1 does not.
                if (tab.getPosition() == 3 && rangeType == 1) {
                    rangeType = 2;
                    getDayComfeeList();
                }
                if (tab.getPosition() != 3 && rangeType == 2) {
                    rangeType = 1;
                    getDayComfeeList();
                }
                // Served from the cache when that type was fetched before.
                getXiaoGuo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing the cache first makes getXiaoGuo request the selected type again instead of
        // reusing the stored one.
        xiaoGuoMap.clear();
        getData();
    }

    @OnClick(R.id.tv_orders)
    public void goOrders() {
        startActivity(new Intent(context, OrdersActivity.class));
    }

    /**
     * Both check links open the same orders screen as goOrders.
     */
    @OnClick({R.id.tv_check1, R.id.tv_check2})
    public void checkOrder() {
        startActivity(new Intent(context, OrdersActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_earn;
    }
}
