/*
 * Collects a name and an ID number and checks the number's format on the device. Only a number
 * that passes is sent to the server with the name. The server's message is always shown as a
 * toast, and the screen closes only when the reply code is "200". The layout and title come from
 * the BaseActivity hooks getContentViewId and init.
 */
package com.lorlarix.jxbb.view.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;

public class RealInfoVerifyActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText nameEt;
    @BindView(R.id.et_id)
    EditText idEt;

    /**
     * matches() needs the whole string to fit this pattern: exactly 15 digits, or 18 characters
     * where the last may be a digit, x or X. For example, 16 or 17 digits fail, and 17 digits
     * followed by "X" pass.
     */
    String regex = "\\d{15}(\\d{2}[0-9xX])?";

    @Override
    public void init() {
        setTitle("实名认证");
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        String name = nameEt.getText().toString();
        String idNumber = idEt.getText().toString();
        // Only the ID number is checked; the name is sent as typed, even when it is empty.
        if (idNumber.matches(regex)) {
            verifyInfo(name, idNumber);
        } else {
            showToast("身份证错误！");
        }
    }

    private void verifyInfo(final String name, final String idNumber) {
        ServiceSubscriber<ResultData> subscriber = new ServiceSubscriber<ResultData>(context) {

            @Override
            protected void onHandleSuccess(ResultData data) {
                showToast(data.getMsg());
                // The message toast above appears for every reply, and a non-"200" code leaves the
                // form open so the user can edit and retry.
                if (data.getCode().equals("200")) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error shows no toast; complete() is the only reaction here, and the success
                // path above does not call it.
                complete();
            }
        };
        ApiRequest.getInstance().getService().submitIdNumberInfo(name, idNumber)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_realinfo_verify;
    }
}
