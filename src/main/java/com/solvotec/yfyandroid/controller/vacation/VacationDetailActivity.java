/*
 * Sends one getApproveDetail request with the current user's token pair and the holidayId extra,
 * then fills a single TextView with a multi-line summary built from the answer. The progress shown
 * before the request is dismissed when that answer arrives.
 */
package com.solvotec.yfyandroid.controller.vacation;

import android.os.Bundle;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.vacation.VacationDetailsInfo;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

/**
 * 请假详情
 * VacationActivity hands on the tapped row's holidayId; getApproveDetail's answer is shown.
 */
public class VacationDetailActivity extends BaseActivity {

    /**
     * Indexed directly by info.status, so status is expected to be 0 to 3, in this order.
     */
    private static final String[] STATUS = {"审批中", "已通过", "已拒绝", "已撤销"};

    private TextView mDetailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_detail);
        initView();
        initData();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setBackTitle("请假详情");
        mDetailTv = (TextView) findViewById(R.id.tv_vacation_detail);
    }

    private void initData() {
        // Needs a logged-in user, whose token pair goes with the request.
        User user = UserCenter.shareInstance().getUser();
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        params.put("holidayId", getIntent().getStringExtra("holidayId"));
        doTask("getApproveDetail", params);
    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        // The base class handles the call first; only this request's answer is read here.
        if (method.contentEquals("getApproveDetail")) {
            dismissProgress();
            VacationDetailsInfo info = (VacationDetailsInfo) result.data;
            // Only comment is replaced by an empty string when null; the other fields are joined
            // as given.
            mDetailTv.setText("请假类型：" + info.holidaytype
                    + "\n请假日期：" + info.holidaystart + " 至 " + info.holidayend
                    + "\n请假天数：" + info.holidaytimes + "天"
                    + "\n请假事由：" + info.remark
                    + "\n审批状态：" + STATUS[info.status]
                    + "\n审批人：" + info.approver
                    + "\n审批意见：" + (info.comment == null ? "" : info.comment));
        }
    }
}
