/*
 * Shows the strs labels in a plain one-line list; a tap ends the screen at once with that label as
 * its result.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

/**
 * Repeat choice for a new reminder. Like RemindTimeSetActivity, the chosen label itself is
 * returned under "mode" with result code 100.
 */
public class RepeatSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv;
    /**
     * Shown in this order and returned word for word, so a caller that checks the result must
     * compare against these exact strings.
     */
    private static final String[] strs = {
            "永不",
            "每天",
            "每周",
            "每两周",
            "每月",
            "每年"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_build_remind_set);
        initView();
    }

    public void initView() {
        setBackTitle("重复设置");

        lv = (ListView) findViewById(R.id.lv_remind);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strs));
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes strs directly, because the ArrayAdapter shows strs in the same order
        // with no header row.
        data.putExtra("mode", strs[position]);
        // 100 is not RESULT_OK; leaving with back keeps the default RESULT_CANCELED and no data.
        setResult(100, data);
        finish();
    }
}
