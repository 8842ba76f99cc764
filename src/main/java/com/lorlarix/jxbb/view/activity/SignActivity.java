/*
 * Shows a monthly sign-in calendar: init() sends users without userInfo to LoginActivity, sets up
 * a seven-column weekday header and a seven-column date grid, and loads data through
 * getSignData(). initData() turns the server's list of signed days into the score, the record
 * count, the streak text and one cell model per grid slot. sign() posts a sign-in and, on a 200
 * code, reloads the same data so the grid and texts update.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.DateAdapter;
import com.lorlarix.jxbb.adapter.WeekAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.decoration.CommonItemDecoration;
import com.lorlarix.jxbb.entity.SignData;
import com.lorlarix.jxbb.entity.SignDateModel;
import com.lorlarix.jxbb.utils.DateUtil;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignActivity extends BaseActivity {

	@BindView(R.id.tv_sign_record)
	TextView recordTv;
	@BindView(R.id.tv_score)
	TextView scoreTv;
	@BindView(R.id.tv_sign)
	TextView signTv;
	@BindView(R.id.tv_tip)
	TextView tipTv;

	private DateAdapter dateAdapter;

	private List<SignDateModel> models = new ArrayList<>();

	/**
	 * The format arguments are the day word and the score as an integer; Html.fromHtml renders the
	 * font tag.
	 */
	private String tip = "%1$s签到可领取<font color='#e02e24'>%2$d</font>活跃值";

	@Override
	public void init() {
		if (MyApplication.getInstance().userInfo == null) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("请先登录！");
			finish();
		}
		setTitle("每日签到");

		RecyclerView weekRv = findViewById(R.id.rv_sign_week);
		RecyclerView dateRv = findViewById(R.id.rv_sign_date);

		GridLayoutManager weekLayoutManager = new GridLayoutManager(this, 7);
		WeekAdapter weekAdapter = new WeekAdapter(this);
		weekRv.setLayoutManager(weekLayoutManager);
		weekRv.setAdapter(weekAdapter);
		weekRv.setNestedScrollingEnabled(false);

		GridLayoutManager dateLayoutManager = new GridLayoutManager(this, 7);
		dateAdapter = new DateAdapter(this);
		dateRv.setLayoutManager(dateLayoutManager);
		dateRv.setAdapter(dateAdapter);
		// Spacing values are converted from dp so they scale with screen density.
		dateRv.addItemDecoration(new CommonItemDecoration(DensityUtil.dip2px(this,14),
				DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this,7), DensityUtil.dip2px(this,4),
				DensityUtil.dip2px(this,7), DensityUtil.dip2px(this,4)));
		dateRv.setNestedScrollingEnabled(false);

		getSignData();
	}

	private void getSignData() {
		loading();
		ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<SignData>>(context) {
			@Override
			protected void onHandleSuccess(ResultData<SignData> model) {
				if (model.getData() != null) {
					initData(model.getData());
				}
				complete();
			}

			@Override
			public void onError(Throwable e) {
				complete();
			}
		};

		ApiRequest.getInstance().getService().signList().compose(ServiceRxSchedulers.compose(context)).subscribe(subscriber);
	}

	private void initData(SignData data) {
		// models is reused across reloads after sign() and refresh, so it is emptied before
		// rebuilding.
		models.clear();

		List<Integer> signDates = new ArrayList<>();
		if (data.getList() != null && !data.getList().isEmpty()) {
			for (SignData.Sign sign : data.getList()) {
				signDates.add(sign.getDay());
			}
		}
		scoreTv.setText(data.getScore() + "");
		recordTv.setText(signDates.size() + "天");

		// Only the day-of-month number is compared, so the list is read as days of the current
		// month.
		if (signDates.contains(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) {//今天已签到
			int index = signDates.size() - 1;
			int signDays = 1;

			//		计算连续签到天
			while (index > 0 && ((signDates.get(index) - signDates.get(index - 1) == 1))) {
				signDays++;
				index--;
			}

			signTv.setText("已连续签到" + signDays + "天");
			signTv.setTextColor(getResources().getColor(R.color.orange_text));
			signTv.setBackground(getResources().getDrawable(R.drawable.round_rect_pink_solid_full));
			// Once today is signed the button is made non-clickable and the tip uses the next-day
			// wording; both branches show the score from getTomorrowGetScore.
			signTv.setClickable(false);

			tipTv.setText(Html.fromHtml(String.format(tip, "明天", data.getTomorrowGetScore())));
		}else {
			tipTv.setText(Html.fromHtml(String.format(tip, "今天", data.getTomorrowGetScore())));
		}

		int currentMonthDay = DateUtil.getCurrentMonthLastDay();
		int firstDayWeek = DateUtil.getFirstDayOfMonth();

		//当月第一天之前的空白格
		for (int i = 0; i < firstDayWeek - 1; i++) {
			SignDateModel dateModel = new SignDateModel();
			dateModel.setStatus(-1);
			models.add(dateModel);
		}

		for (int i = 0; i < currentMonthDay; i++) {
			SignDateModel dateModel = new SignDateModel();

			// Status 1 marks a signed day and 0 an unsigned one; the cell text is the day number,
			// starting at 1.
			if (signDates.contains(i + 1)) {
				dateModel.setStatus(1);
			} else {
				dateModel.setStatus(0);
			}

			dateModel.setContent(i + 1 + "");

			models.add(dateModel);
		}

		dateAdapter.setData(models);
	}

	@OnClick(R.id.tv_sign)
	public void sign() {
		loading();
		ServiceSubscriber subscriber = new ServiceSubscriber<ResultData>(context) {
			@Override
			protected void onHandleSuccess(ResultData model) {
				// Only a 200 code reloads the calendar; the server message is shown as a toast
				// either way.
				if(model.getCode().equals("200")){
					getSignData();
				}
				complete();
				showToast(model.getMsg());
			}

			@Override
			public void onError(Throwable e) {
				complete();
			}
		};

		ApiRequest.getInstance().getService().sign().compose(ServiceRxSchedulers.compose(context)).subscribe(subscriber);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();

		getSignData();
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_sign;
	}
}
