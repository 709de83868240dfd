/*
 * Shows the signed-in user's profile header and a grid of that user's team members, and lets any
 * member be phoned or sent an SMS. initView fills the header from UserCenter's UserInfo, sends the
 * "getMyTeam" request with the user's tokens and attaches an empty GroupAdapter. onSuccess later
 * hands the returned TeamInfo list to that adapter and shows its size. teamInfo is the shared
 * state: the call and SMS handlers index its list with the row position GroupAdapter tagged on
 * each button, so they depend on the team reply having arrived.
 */
package com.solvotec.yfyandroid.controller.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.home.TeamInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;

/**
 * 描述：我的小组
 * 
 */
public class GroupActivity extends BaseActivity {

	private GroupAdapter adapter;
	private GridView gridview;
	/**
	 * Set only when the "getMyTeam" reply arrives, and null before that.
	 */
	private TeamInfo teamInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		initView();
	}

	private void initView() {
		setBackTitle(R.string.home_label_18);
		UserInfo info = UserCenter.shareInstance().getUserInfo();

		URLImageView icon = (URLImageView) findViewById(R.id.icon_head);
		icon.setCircleColor(Color.TRANSPARENT);
		icon.setCircleSize(dipToPx(1));

		// A local file path takes priority over the remote URL. The URL is fetched only when the
		// network is available; otherwise the portrait is left unchanged.
		if (!TextUtils.isEmpty(info.UserBascicInfo.icon_path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(info.UserBascicInfo.icon_path);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			icon.setImageDrawable(drawable);
		} else if (!TextUtils.isEmpty(info.UserBascicInfo.userImgUrl)) {
			if (isNetworkAvailable()) {
				icon.loadURL(info.UserBascicInfo.userImgUrl, R.drawable.icon_portrait_default);
			}
		}

		// 姓名
		TextView tv = (TextView) findViewById(R.id.tv_name);
		// Each empty profile field is shown as "__" rather than as a blank label.
		if (TextUtils.isEmpty(info.UserBascicInfo.userName)) {
			tv.setText("__");
		} else {
			tv.setText(info.UserBascicInfo.userName);
		}

		// 岗位
		tv = (TextView) findViewById(R.id.tv_group_02);
		if (TextUtils.isEmpty(info.UserBascicInfo.positionName)) {
			tv.setText("__");
		} else {
			tv.setText(info.UserBascicInfo.positionName);
		}

		// 公司
		tv = (TextView) findViewById(R.id.tv_company_text);
		if (TextUtils.isEmpty(info.UserBascicInfo.entName)) {
			tv.setText("__");
		} else {
			tv.setText(info.UserBascicInfo.entName);
		}

		// 岗位类别
		tv = (TextView) findViewById(R.id.tv_group_01);
		if (TextUtils.isEmpty(info.UserBascicInfo.positionClass)) {
			tv.setText("__");
		} else {
			tv.setText(info.UserBascicInfo.positionClass.toUpperCase());
		}

		requestMyTeam();

		gridview = (GridView) findViewById(R.id.gridview);
		// Created with no data, so getCount reports 0 and the grid stays empty until onSuccess
		// supplies the team list.
		adapter = new GroupAdapter(this, null);
		gridview.setAdapter(adapter);
	}

	private void requestMyTeam() {
		showProgress();
		User user = UserCenter.shareInstance().getUser();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userToken", user.userToken);
		param.put("tokenCacheKey", user.tokenCacheKey);
		// The reply comes back through onSuccess under the same method name, "getMyTeam".
		doTask("getMyTeam", param);
	}

	@Override
	public void onSuccess(String method, Response response) {
		super.onSuccess(method, response);
		// Replies to other tasks go only to the base class. Only the team reply closes the
		// progress indicator opened in requestMyTeam.
		if (method.contentEquals("getMyTeam")) {
			dismissProgress();
			teamInfo = (TeamInfo) response.data;
			adapter.setDatas(teamInfo.list);
			TextView tvCount = (TextView) findViewById(R.id.tv_count);
			// Concatenating with "" turns the count into a String, because passing an int to
			// setText would be read as a string resource ID.
			tvCount.setText("" + teamInfo.list.size());
		}
	}

	public void callTelphone(View view) {
		// The tag is the row position set in GroupAdapter.getView, for example 2 for the third
		// member, so it indexes teamInfo.list directly.
		int position = (Integer) view.getTag();
		log("POSITION->" + position);
		String telephone = teamInfo.list.get(position).telephone;
		callPhone(telephone);
	}

	public void sendSMS(View view) {
		int position = (Integer) view.getTag();
		log("POSITION->" + position);
		String telephone = teamInfo.list.get(position).telephone;
		String msg = teamInfo.list.get(position).message;
		// The member's message is sent with the greeting "您好!" in front of it.
		sendSMS(telephone, "您好!" + msg);
	}
}
