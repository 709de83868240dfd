/*
 * Contact screen whose buttons carry string tags "1" to "4" that select a department. callTelphone
 * turns the tag into a trimmed phone number from resources and hands it to the inherited
 * callPhone. sendEmail turns the tag into an address and hands it to the inherited sendEMail.
 */
package com.solvotec.yfyandroid.controller.personal;

import android.os.Bundle;
import android.view.View;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;

/** 联系我们界面
 *
 * 
 * */
public class ContactUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		initView();
	}
	
	private void initView(){
		setBackTitle(R.string.personal_label_03);
	}
	
	/**
	 * 拨打电话
	 * @param view
	 */
	public void callTelphone(View view){
		// The tag must be a String holding an integer, otherwise parsing throws. Numbers outside 1
		// to 4 hit default and leave str null, and null is then passed on.
		int i = Integer.valueOf((String) view.getTag());
		String str = null;
		
		switch (i) {
		case 1:
			// 直销事业群
			str = cutPhoneNumber(R.string.sales_telephone);
			break;

			case 2:
			// 供应商事业群
			str = cutPhoneNumber(R.string.vendor_telephone);
			break;

			case 3:
			// 市场营销中心 
			str = cutPhoneNumber(R.string.marketing_telephone);
			break;

			case 4:
			// 运营与服务事业群
			str = cutPhoneNumber(R.string.services_telephone);
			break;

		default:
			break;
		}
		callPhone(str);
	}
	
	/**
	 * 发送邮件
	 * @param view
	 */
	public void sendEmail(View view) {

		int i = Integer.valueOf((String) view.getTag());
		String str = null;

		switch (i) {
		case 1:
			// 直销事业群
			str = getResources().getString(R.string.sales_email);
			break;

		case 2:
			// 供应商事业群
			str = getResources().getString(R.string.vendor_email);
			break;

		case 3:
			// 市场营销中心
			str = getResources().getString(R.string.marketing_email);
			break;

		case 4:
			// 运营与服务事业群
			str = getResources().getString(R.string.services_email);
			break;
		default:
			break;
		}
		
		// Only the address is supplied; the other two arguments are null.
		sendEMail(str, null, null);
	}
	
	/**
	 * 电话号码截取处理
	 * @param rid
	 * @return
	 */
	public String cutPhoneNumber(int rid){
		// Removes every hyphen, then keeps the first 11 characters. For example "021-1234-5678-9"
		// becomes "021123456789", then "02112345678". A string shorter than 11 characters after
		// stripping throws StringIndexOutOfBoundsException.
		return getResources().getString(rid).replace("-", "").substring(0, 11);
	}



}
