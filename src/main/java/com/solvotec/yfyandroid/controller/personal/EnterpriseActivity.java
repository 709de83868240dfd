/*
 * Shows four enterprise fields: name, abbreviation, office address and office postcode. They come
 * from the EnerpriseInfo object passed as the intent extra "EnerpriseInfo". Each field falls back
 * to the placeholder "__" when it is empty.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.entity.personal.EnerpriseInfo;

/** 企业信息界面
 *
 * 
 * */
public class EnterpriseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise);
		initView();
	}

	private void initView() {
		setBackTitle(R.string.home_label_06);
		// The extra and its orgInfo must both be present, otherwise the field reads below throw a
		// NullPointerException.
		EnerpriseInfo info = (EnerpriseInfo) getIntent().getSerializableExtra(
				"EnerpriseInfo");
		TextView tv = (TextView) findViewById(R.id.tv_enterprise_01);

		// TextUtils.isEmpty treats null and "" alike, so both show the placeholder.
		if (TextUtils.isEmpty(info.orgInfo.entName)) {
			tv.setText("__");
		} else {
			tv.setText(info.orgInfo.entName);
		}
		
		tv = (TextView) findViewById(R.id.tv_enterprise_02);
		if (TextUtils.isEmpty(info.orgInfo.entAbbr)) {
			tv.setText("__");
		} else {
			tv.setText(info.orgInfo.entAbbr);
		}
		
		tv = (TextView) findViewById(R.id.tv_enterprise_03);
		if (TextUtils.isEmpty(info.orgInfo.entOfficeAddr)) {
			tv.setText("__");
		} else {
			tv.setText(info.orgInfo.entOfficeAddr);
		}
		
		tv = (TextView) findViewById(R.id.tv_enterprise_04);
		if (TextUtils.isEmpty(info.orgInfo.entOfficePostCode)) {
			tv.setText("__");
		} else {
			tv.setText(info.orgInfo.entOfficePostCode);
		}

	}

}
