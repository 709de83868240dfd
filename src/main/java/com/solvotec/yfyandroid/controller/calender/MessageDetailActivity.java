package com.solvotec.yfyandroid.controller.calender;

import android.os.Bundle;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

/**
 * Only shows the message detail layout. initView sets nothing up.
 */
public class MessageDetailActivity extends BaseActivity{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_message_detail);
        initView();
    }

    public void initView(){

    }

}
