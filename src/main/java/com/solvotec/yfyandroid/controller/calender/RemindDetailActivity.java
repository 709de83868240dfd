/*
 * Shows one reminder's fields, read from the RemindInfo extra that RemindActivity puts under
 * "RemindInfo" when a row is tapped. Title, address, start and end time and content are set
 * directly into their text views.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.os.Bundle;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;

public class RemindDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_remind_detail);
		initView();
	}

	public void initView() {
		setBackTitle("提醒事宜详情");

		RemindInfo info = (RemindInfo) getIntent().getSerializableExtra("RemindInfo");
		((TextView) findViewById(R.id.tv_content)).setText(info.title);
		((TextView) findViewById(R.id.tv_address)).setText(info.address);
		((TextView) findViewById(R.id.tv_starttime)).setText(info.starttime);
		((TextView) findViewById(R.id.tv_endtime)).setText(info.endtime);
		((TextView) findViewById(R.id.tv_remide_03)).setText(info.content);

		TextView tv_repeat=((TextView) findViewById(R.id.tv_repeat));
		// Repeat and reminder-time texts are set only when present, so a null value leaves the
		// layout's own text in place.
		if (info.repeatset!=null) {
			tv_repeat.setText(info.repeatset);
		}
		TextView tv_timeset=((TextView) findViewById(R.id.tv_timeset));
		if (info.timeset!=null) {
			tv_timeset.setText(info.timeset);
		}
	}
}
