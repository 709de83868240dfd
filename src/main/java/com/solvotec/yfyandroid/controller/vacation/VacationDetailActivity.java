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

    private static final String[] STATUS = {"审批中", "已通过", "已拒绝", "已撤销"};

    private TextView mTypeTv;
    private TextView mDateTv;
    private TextView mDaysTv;
    private TextView mReasonTv;
    private TextView mStatusTv;
    private TextView mApproverTv;
    private TextView mCommentTv;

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
        mTypeTv = (TextView) findViewById(R.id.tv_vacation_type);
        mDateTv = (TextView) findViewById(R.id.tv_vacation_date);
        mDaysTv = (TextView) findViewById(R.id.tv_vacation_days);
        mReasonTv = (TextView) findViewById(R.id.tv_vacation_reason);
        mStatusTv = (TextView) findViewById(R.id.tv_vacation_status);
        mApproverTv = (TextView) findViewById(R.id.tv_vacation_approver);
        mCommentTv = (TextView) findViewById(R.id.tv_vacation_comment);
    }

    private void initData() {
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
        if (method.contentEquals("getApproveDetail")) {
            dismissProgress();
            VacationDetailsInfo info = (VacationDetailsInfo) result.data;
            mTypeTv.setText("请假类型：" + info.holidaytype);
            mDateTv.setText("请假日期：" + info.holidaystart + " 至 " + info.holidayend);
            mDaysTv.setText("请假天数：" + info.holidaytimes + "天");
            mReasonTv.setText("请假事由：" + info.remark);
            mStatusTv.setText("审批状态：" + STATUS[info.status]);
            mApproverTv.setText("审批人：" + info.approver);
            mCommentTv.setText("审批意见：" + (info.comment == null ? "" : info.comment));
        }
    }
}
