package com.solvotec.yfyandroid.controller.vacation;

import android.os.Bundle;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

/**
 * 请假详情
 * VacationActivity starts this screen without extras, so it does not know which request was
 * tapped and has nothing to load. It shows its title, an empty notice and the back button.
 */
public class VacationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_detail);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setBackTitle("请假详情");
    }
}
