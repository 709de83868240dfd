/*
 * Offers nine fixed reminder offsets, from the event time itself to one week before, and returns
 * the tapped one to the caller.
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

public class RemindTimeSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * The label string itself is returned, not its index, so a caller matches on the text.
	 */
	private static final String []strs={
		"事件发生时",
		"5分钟前",
		"15分钟前",
		"30分钟前",
		"1小时前",
		"2小时前",
		"1天前",
		"2天前",
		"1周前"
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_build_remind_set);
		initView();
	}

	public void initView() {
		setBackTitle("提醒设置");

		lv = (ListView) findViewById(R.id.lv_remind);
		lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, strs));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("mode", strs[position]);
		// The chosen label goes back under "mode" with result code 100, then the screen closes.
		setResult(100, data);
		finish();
	}
}
