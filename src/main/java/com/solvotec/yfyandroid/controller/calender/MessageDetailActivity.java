/*
 * Fetches one message from the server and fills three text views with it. onCreate must run
 * initView before initData, because the request started there ends in onSuccess, which writes into
 * the views that initView looked up. A progress indicator is shown before the request and
 * dismissed when the "getMessageDetail" reply arrives.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.os.Bundle;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.calender.MessageInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

/**
 * 消息详情：按消息列表传来的messageID取这条消息，显示标题、发布人、日期和内容
 */
public class MessageDetailActivity extends BaseActivity{

    private TextView mTitleTv;
    private TextView mIssuerTv;
    private TextView mContentTv;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_message_detail);
        initView();
        initData();
    }

    public void initView(){
        mTitleTv = (TextView) findViewById(R.id.tv_message_title);
        mIssuerTv = (TextView) findViewById(R.id.tv_message_issuer);
        mContentTv = (TextView) findViewById(R.id.tv_message_content);
    }

    public void initData(){
        User user = UserCenter.shareInstance().getUser();

        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        // The ID comes from the launching intent; if the extra is missing, null is put in the map.
        params.put("messageID", getIntent().getStringExtra("messageID"));
        doTask("getMessageDetail", params);
    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("getMessageDetail")) {
            dismissProgress();
            // result.data is cast to MessageItem, so the service must return that type for this
            // method name.
            MessageInfo.MessageItem item = (MessageInfo.MessageItem) result.data;
            mTitleTv.setText(item.messageTitle);
            // The issuer and the date share one view, separated by two spaces.
            mIssuerTv.setText(item.issuer + "  " + item.messageDate);
            mContentTv.setText(item.message);
        }
    }
}
