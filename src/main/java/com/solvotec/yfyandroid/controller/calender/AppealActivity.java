/*
 * Lets the user submit an appeal against an attendance exception for the date and abnCreateId
 * passed in the launching intent. onCreate reads those extras and then runs initView, initData and
 * setListener in that order, because setListener uses the views that initView looks up. Text is
 * capped at 200 characters and a label shows how many remain. The submit button sends the text
 * through doTask, and onSuccess closes the screen once the "getAttendExceptionList" reply arrives.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

public class AppealActivity extends BaseActivity{

    private EditText mContentEdt;
    private TextView mNumberTv;
    /**
     * Sent as applyId with the appeal; it is null if the caller did not supply the extra.
     */
    private String abnCreateId;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_appleal);
        String date = this.getIntent().getStringExtra("date");
        abnCreateId = getIntent().getStringExtra("abnCreateId");
        TextView tv_date = (TextView)findViewById(R.id.tv_date);
        tv_date.setText(date);
        initView();
        initData();
        setListener();

    }

    public void initView(){

        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("添加申诉单");

        TextView left = (TextView)findViewById(R.id.icon_left);
        left.setText("取消");

        TextView right = (TextView)findViewById(R.id.icon_right);
        right.setText("提交");
        mContentEdt = (EditText)findViewById(R.id.edt_content);
        mNumberTv = (TextView)findViewById(R.id.tv_number);

    }

    public void initData(){

    }

    public void setListener(){

        // The LengthFilter limit and the 200 in onTextChanged must stay equal so the counter never
        // goes below zero; for example, 150 typed characters show 50.
        mContentEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int sizeNumber = 200 - s.length();
                mNumberTv.setText(sizeNumber+"");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void nextOnClick(View view){

        // Rejects both empty text and whitespace-only text, such as three spaces, before any
        // request is made; the untrimmed text is what gets sent.
        if (mContentEdt.length() == 0 || mContentEdt.getText().toString().trim().length() == 0){

            showToast("请填写申诉理由");

        }else{

            User user = UserCenter.shareInstance().getUser();
            HashMap<String, Object> params = new HashMap<>();
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("applyId", abnCreateId);
            params.put("message", mContentEdt.getText().toString());
            // The method name here is the same string that onSuccess checks, so both must change
            // together.
            doTask("getAttendExceptionList", params);

        }

    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("getAttendExceptionList")){

            // Hides the progress indicator before leaving, and the screen closes only after the
            // server has answered this call.
            dismissProgress();
            showToast("考勤异常申诉成功");
            finish();

        }

    }

}
