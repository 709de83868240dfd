/*
 * Drives the home screen: on each resume it picks a bound or unbound content fragment from the
 * user's bind flag, sets up the subtitle and right button to match, and for bound users requests
 * the calendar list, whose reply fills the count badges and the birthday notice. User and profile
 * objects are read from the UserCenter singleton in onCreate, and the profile is written back in
 * onStop, so flags changed here persist. A left sliding menu wraps the content, and menu and
 * layout buttons open other activities or web pages through presentController. A day card steps
 * one day back or forward with a flip animation. onSuccess handles replies by the method names
 * used in the doTask calls.
 */
package com.solvotec.yfyandroid.controller.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.IConstant;
import com.solvotec.yfyandroid.common.SlidingMenu.SlidingMenu;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.animation.Rotate3DAnima;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.controller.calender.CalenderActivity;
import com.solvotec.yfyandroid.controller.calender.MessageListActivity;
import com.solvotec.yfyandroid.controller.calender.RecordActivity;
import com.solvotec.yfyandroid.controller.calender.RemindActivity;
import com.solvotec.yfyandroid.controller.contact.ContactActivity;
import com.solvotec.yfyandroid.controller.home.main.BindFragment;
import com.solvotec.yfyandroid.controller.home.main.UnbindFragment;
import com.solvotec.yfyandroid.controller.login.BindEnterpriseActivity;
import com.solvotec.yfyandroid.controller.personal.EnterpriseActivity;
import com.solvotec.yfyandroid.controller.personal.MyCenterActivity;
import com.solvotec.yfyandroid.controller.personal.PersonalActivity;
import com.solvotec.yfyandroid.controller.personal.SettingActivity;
import com.solvotec.yfyandroid.controller.resume.ResumeActivity;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;
import com.solvotec.yfyandroid.entity.home.NoticeInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.entity.personal.EnerpriseInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private SlidingMenu mSlidingMenu;
	private TextView mTvSubTitle;
	private LinearLayout mBtnRight;

	/**
	 * date and timer hold the same instant for the day card; the day-step handlers change timer
	 * and then copy it into date, so the two must move together.
	 */
	private Date date;
	private long timer;

	private FragmentManager fragmentManager;

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first back
	 * press always shows the hint.
	 */
	private long exitTime;
	
	/**
	 * Both are taken from UserCenter once in onCreate; onResume and the click handlers read
	 * userInfo, and onStop saves it back.
	 */
	public User user;
	public UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		fragmentManager = getSupportFragmentManager();
		user = UserCenter.shareInstance().getUser();
		userInfo = UserCenter.shareInstance().getUserInfo();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// BindFragment or UnbindFragment
		if (userInfo.UserBascicInfo.isBind) {
			// Bound users see the company subtitle and an active right button; the unbound branch
			// hides the subtitle with GONE but makes the button INVISIBLE, so it keeps its space.
			mTvSubTitle.setVisibility(View.VISIBLE);
			mBtnRight.setVisibility(View.VISIBLE);
			mBtnRight.setEnabled(true);
			mBtnRight.setClickable(true);
			// The fragment is looked up by tag, so an instance already present is reused rather
			// than replaced with a new one.
			Fragment fragment = fragmentManager.findFragmentByTag("BindFragment");
			if (null == fragment) {
				transaction.replace(R.id.layout_content, new BindFragment(), "BindFragment");
				transaction.commit();
			} else {
				transaction.show(fragment);
			}
			// bind 
			updateCompany(true);
			// send request
			requestCalenderList();
		} else {
			mTvSubTitle.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.INVISIBLE);
			mBtnRight.setEnabled(false);
			mBtnRight.setClickable(false);
			Fragment fragment = fragmentManager.findFragmentByTag("UnbindFragment");
			if (null == fragment) {
				transaction.replace(R.id.layout_content, new UnbindFragment(), "UnbindFragment");
				transaction.commit();
			} else {
				transaction.show(fragment);
			}

			updateCompany(false);
		}

		// isUpdate is a one-shot flag: it is cleared before the header refresh, so each set of the
		// flag causes one refresh.
		if (userInfo.isUpdate) {
			userInfo.isUpdate = false;
			updateUserInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Writing userInfo back lets flags changed here, such as isClose and isUpdate, reach the
		// shared copy.
		UserCenter.shareInstance().setUserInfo(userInfo);
	}

	private void initView() {

		mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		mBtnRight = (LinearLayout) findViewById(R.id.btn_right);

		// 滑动菜单
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);// 设置左右滑菜单  
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置要使菜单滑动，触碰屏幕的范围
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置与右边屏幕的距离
		mSlidingMenu.setFadeDegree(0.35f);// 设置SlidingMenu菜单的渐变程度
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mSlidingMenu.setMenu(R.layout.activity_home_menu);

		updateUserInfo();

		// The day card starts at the current instant, and timer keeps its milliseconds for day
		// stepping.
		date = new Date(); 
		timer = date.getTime();
	}

	/** 返回键退出 */  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back first closes an open menu. Otherwise a press more than 2000 ms after the last hint
		// only shows the hint again and records the time, while a press within 2000 ms calls exit;
		// e.g. hint at 10000 ms and a press at 11500 ms gives 1500 ≤ 2000, so exit runs and the
		// event then goes on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  
			if(mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.toggle();
				return true;
			}
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次返回键退出程序");
				exitTime = System.currentTimeMillis();
				return true;
			}
			exit();
		}   
		return super.onKeyDown(keyCode, event);  
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// Positions 0 and 1 only show a toast, 2 and 3 open web pages in WebViewActivity through
		// the "URL" extra, 4 and 5 open native activities, and any other position does nothing.
		switch (position) {
		case 0:
			showToast("攻城狮正在加紧开发中...");
			break;
		case 1:
			showToast("攻城狮正在加紧开发中...");
			break;
		case 2: // 工资查询
			String url = "https://app.portal.example/app/modules/salary/html/salary.html";
			data.putExtra("URL", url);
			presentController(WebViewActivity.class, data);
			break;
		case 3: // 请假申请
			String urls = "https://app.portal.example/app/modules/holidayApproval/html/myVacationList.html";
			data.putExtra("URL", urls);
			presentController(WebViewActivity.class, data);
			break;
		case 4: // 日历
			presentController(CalenderActivity.class);
			break;
		case 5: // 通讯录
			presentController(ContactActivity.class);
			break;
		default:
			break;
		}
	}

	/* 事件处理 */
	public void enterResume(View view) {
		Intent data = new Intent();
		// Opens the same leave-list page as grid position 3, with a changeTab query parameter
		// added.
		String url = "https://app.portal.example/app/modules/holidayApproval/html/myVacationList.html?changeTab=true";
		data.putExtra("URL", url);
		presentController(WebViewActivity.class, data);
	}
	// 推荐简历
	public void enterRecommend(View view) {
		presentController(ResumeActivity.class);
	}
	// 今日提醒
	public void enterAlarm(View view) {
		Intent data = new Intent();
		// LocalDate.toString gives the ISO year-month-day form, the same form updateMessageCount
		// compares reminder dates against.
		data.putExtra("date", new LocalDate().toString());
		presentController(RemindActivity.class, data);
	}
	// 未读信息
	public void enterUnread(View view) {
		presentController(MessageListActivity.class);
	}

	/* 事件处理 */
	/* ---------------------------------------------------------------------------- */

	public void menuOnClick(View view) {
		mSlidingMenu.toggle();
	}

	/** 分组 */
	public void groupOnClick(View view) {
		presentController(GroupActivity.class);
	}

	/** 关闭信息 */
	public void closeOnClick(View view) {
		// isClose is kept in userInfo, so later calls to updateMessageCount skip the birthday
		// notice; the segment layout comes back only for bound users.
		userInfo.isClose = true;
		// close notice 
		View v = findViewById(R.id.message_layout);
		v.setVisibility(View.GONE);
		v.postInvalidate();
		v.requestLayout();
		if (userInfo.UserBascicInfo.isBind) {
			v = findViewById(R.id.layout_segment);
			v.setVisibility(View.VISIBLE);
			v.postInvalidate();
			v.requestLayout();
		}
	}

	/** 绑定企业 */
	public void bindOnClick(View view) {
		presentController(BindEnterpriseActivity.class);
	}

	/** 上一天 */
	public void previousOnClick(View view) {
		View v = findViewById(R.id.calendar_layout);
		Rotate3DAnima anim = new Rotate3DAnima(v);
		// Backward steps rotate from 180 to 0 and forward steps from 0 to 180, so the flip runs in
		// opposite directions.
		anim.startRotation(180, 0);

		// 24 * 3600 * 1000 = 86,400,000 ms, which fits in int without overflow before it is
		// widened to long.
		timer -= 24 * 3600 * 1000;
		date.setTime(timer);
		updateDate();
	}

	/** 下一天 */
	@Override
	public void nextOnClick(View view) {
		View v = findViewById(R.id.calendar_layout);
		Rotate3DAnima anim = new Rotate3DAnima(v);
		anim.startRotation(0, 180);

		timer += 24 * 3600 * 1000;
		date.setTime(timer);
		updateDate();
	}

	/** 日程 */
	public void recordOnClick(View view) {
		presentController(RecordActivity.class);
	}

	/** 企业 */
	public void enterpriseOnClick(View view) {
		if (userInfo.UserBascicInfo.isBind) {
			// The progress shown here is dismissed in the getCompanyInfo branch of onSuccess;
			// unbound users are sent to the bind screen instead.
			showProgress();
			User user = UserCenter.shareInstance().getUser();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userToken", user.userToken);
			params.put("tokenCacheKey", user.tokenCacheKey);
			// get company info
			doTask("getCompanyInfo", params);
		} else {
			presentController(BindEnterpriseActivity.class);
		}
	}
	
	/** 个人中心 */
	public void accountOnClick(View view) {
		presentController(MyCenterActivity.class);
	}

	/** 设置 */
	public void setOnClick(View view) {
		presentController(SettingActivity.class);
	}

	/** 头像 */
	public void headOnClick(View view) {
		presentController(PersonalActivity.class);
	}

	public void updateDate() {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date); 

		int y = cal.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7
		// (Saturday), so subtracting 1 gives an index 0 to 6 into weekDays.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int weekd = cal.get(Calendar.DAY_OF_WEEK) - 1;

		if (weekd < 0) weekd = 0;
		String weekday = IConstant.weekDays[weekd];

		log("weekday->" + weekday + "," + weekd);

		// Indexes 0 and 6 are the weekend; e.g. a Saturday gives DAY_OF_WEEK 7 and weekd 6, so the
		// rest-day label and orange colour are chosen.
		String text1 = (weekd == 0 || weekd == 6) ? "休息日" : "工作日";
		TextView t1 = (TextView) findViewById(R.id.text_home_01);
		t1.setText(text1);
		t1.postInvalidate();

		TextView t2 = (TextView) findViewById(R.id.text_home_02);
		t2.setText("" + d);
		if (weekd == 0 || weekd == 6) {
			t2.setTextColor(getResources().getColor(R.color.orange_03));
		} else {
			t2.setTextColor(getResources().getColor(R.color.green_01));
		}
		t2.postInvalidate();

		TextView t3 = (TextView) findViewById(R.id.text_home_03);
		t3.setText(weekday);
		t3.postInvalidate();

		TextView t4 = (TextView) findViewById(R.id.text_home_04);
		t4.setText(y + "年" + m + "月" + d + "日");
		t4.postInvalidate();
	}

	private void updateUserInfo() {	
		URLImageView iv;
		Bitmap bitmap;
		BitmapDrawable drawable;
		iv = (URLImageView) findViewById(R.id.icon_head);
		iv.setCircleColor(Color.WHITE);
		iv.setCircleSize(dipToPx(2));
		// The avatar source is chosen in order: a local icon_path decoded from file, else the
		// remote userImgUrl when the network is available, else the images stay as they are; the
		// head and menu icons get the same image.
		if (userInfo.UserBascicInfo == null) {
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.icon_path)) {
			bitmap = BitmapFactory.decodeFile(userInfo.UserBascicInfo.icon_path);
			drawable = new BitmapDrawable(getResources(), bitmap);
			iv.setImageDrawable(drawable);

			iv = (URLImageView) findViewById(R.id.icon_menu);
			iv.setImageDrawable(drawable);
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.userImgUrl) && isNetworkAvailable()) {
			iv.loadURL(userInfo.UserBascicInfo.userImgUrl, R.drawable.icon_portrait_default);
			iv = (URLImageView) findViewById(R.id.icon_menu);
			iv.loadURL(userInfo.UserBascicInfo.userImgUrl, R.drawable.icon_portrait_default);
		}
		// The menu icon then gets a transparent ring of size 1, unlike the head icon's white ring
		// of dipToPx(2).
		iv = (URLImageView) findViewById(R.id.icon_menu);
		iv.setCircleColor(Color.TRANSPARENT);
		iv.setCircleSize(1.f);

		// Each of the three labels falls back to "__" when the basic info is missing or its field
		// is empty.
		TextView tv = (TextView) findViewById(R.id.tv_title);
		if (userInfo.UserBascicInfo == null) {
			tv.setText("__");
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.userName)) {
			tv.setText(userInfo.UserBascicInfo.userName);
		} else {
			tv.setText("__");
		}

		tv = (TextView) findViewById(R.id.tv_sub_title);
		if (userInfo.UserBascicInfo == null) {
			tv.setText("__");
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.entName)) {
			tv.setText(userInfo.UserBascicInfo.entName);
		} else {
			tv.setText("__");
		}

		tv = (TextView) findViewById(R.id.tv_menu_title);
		if (userInfo.UserBascicInfo == null) {
			tv.setText("__");
		} else if (!TextUtils.isEmpty(userInfo.UserBascicInfo.userName)) {
			tv.setText(userInfo.UserBascicInfo.userName);
		} else {
			tv.setText("__");
		}
	}

	/* ---------------------------------------------------------------------------- */
	/* 接口实现 */
	//处理接口请求返回
	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);
		// The getCompanyInfo reply's data is cast to EnerpriseInfo and passed as an extra, and the
		// getCalenderList reply's NoticeInfo is stored in UserCenter before it drives the badges;
		// other methods reach only super.
		if (method.contentEquals("getCompanyInfo")) {
			dismissProgress();
			EnerpriseInfo enterpriseInfo = (EnerpriseInfo) result.data;

			Intent data = new Intent();
			data.putExtra("EnerpriseInfo", enterpriseInfo);
			presentController(EnterpriseActivity.class, data);
		} else if (method.contentEquals("getCalenderList")) {

			NoticeInfo info = (NoticeInfo) result.data;
			UserCenter.shareInstance().setNoticeInfo(info);
			updateMessageCount(info);
		}
	}

	/* ---------------------------------------------------------------------------- */
	private void updateCompany(boolean isBindCompany) {
		TextView text = (TextView) findViewById(R.id.tv_company_text);
		if (isBindCompany) {
			// The label text differs for bound and unbound users, matching the choice made in
			// enterpriseOnClick.
			text.setText(R.string.home_label_06);
		} else {
			text.setText(R.string.home_label_21);
		}
		text.postInvalidate();
	}

	private void requestCalenderList() {
		User user = UserCenter.shareInstance().getUser();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends the same token pair that enterpriseOnClick sends.
		params.put("userToken", user.userToken);
		params.put("tokenCacheKey", user.tokenCacheKey);

		doTask("getCalenderList", params);
	}

	// 更新message
	private void updateMessageCount(NoticeInfo info) {
		
		// A null reply leaves all badges and the notice unchanged.
		if (info == null) return;
			
		TextView t1 = (TextView) findViewById(R.id.tv_home_01);
		t1.setText(info.resumeType.noprover + "");
		
		TextView t2 = (TextView) findViewById(R.id.tv_home_02);
		t2.setText(info.resumeType.recommendquantity + "");
		
		TextView t3 = (TextView) findViewById(R.id.tv_home_03);
		LocalDate today = new LocalDate();
		String strtoday = today.toString();
		LogUtil.d("today-->" + today.toString());
		List<RemindInfo> list_remind = UserCenter.shareInstance().getRemindGoupList();
		LogUtil.d("today-->" + list_remind);
		// Counts reminders whose date string exactly equals today's ISO string; e.g. three
		// reminders with two dated today shows "2". A null list leaves the count at 0.
		int remindNum = 0;
		if(list_remind == null){
			t3.setText("0");
		}else{
			for(int i = 0; i < list_remind.size(); i++){
				if(list_remind.get(i).date.contentEquals(strtoday)){
					remindNum++;
				}
			}
		}
		t3.setText(remindNum+"");
		TextView t4 = (TextView) findViewById(R.id.tv_home_04);
		// The unread count is stored in UserCenter first and then shown from there.
		UserCenter.shareInstance().setUnreadCount(info.resumeType.unreadmessage);
		t4.setText(UserCenter.shareInstance().getUnreadCount()+"");

		// 用户关闭时不处理
		if (!userInfo.isClose) {
			TextView tv = (TextView) findViewById(R.id.tv_birthday);
			if (info.resumeType.birthdayman != null && !info.resumeType.birthdayman.isEmpty()) {
				// Names are joined with "、" and the trailing separator is removed; e.g. ["A","B"]
				// gives "A、B". The non-empty check makes sure there is a character to delete.
				StringBuffer b = new StringBuffer();
				for (String name : info.resumeType.birthdayman) {
					b.append(name);
					b.append("、");
				}
				b.deleteCharAt(b.length() - 1);
				tv.setText("生日祝福:" + b.toString());
				showNotice(true);
			} else {
				showNotice(false);
			}
			
		}
	}

	public void showLate(List<String> data, ImageView iv, LocalDate today) {
		
		if (data == null) return ;
		
		// Rewrites the caller's list in place, turning slashes into hyphens so entries can match
		// LocalDate's hyphenated toString.
		for (int i = 0; i < data.size(); i++) {
			String date = data.get(i).replace("/", "-");
			data.set(i, date);
		}
		// The icon is only ever made visible here, never hidden.
		if (data.contains(today.toString())) {
			iv.setVisibility(View.VISIBLE);
		}
	}

	public void showNotice(boolean isShow) {
		View v = findViewById(R.id.message_layout);
		// message_layout and layout_segment are shown in turn: whenever one is visible, the other
		// is GONE.
		if (isShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
		v.postInvalidate();
		v.requestLayout();
		v = findViewById(R.id.layout_segment);
		if (isShow) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
		v.postInvalidate();
		v.requestLayout();
	}
}
