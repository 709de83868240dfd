/*
 * Shows the resume inbox with a collapsible header list of pending resumes and an expandable list
 * of the other resumes grouped by date. On start it draws whatever ResumeInfo is cached under
 * "resume_interview" plus the login name, then requests "getResumeInterview" and redraws and
 * re-caches when the reply arrives. The IDs of opened resumes are kept in the "resume_checked"
 * cache, and after each load they are copied onto the entries' isChecked flags so the adapter can
 * draw them grey. mInfo and mResumeIdList are static so that setResumeInfoType2Check can mark an
 * entry from outside this activity.
 */
package com.solvotec.yfyandroid.controller.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.YFYApplication;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.controller.resume.details.ResumeDetailsActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo.ResumeInfoTypeEntity;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ListViewHeightUtils;
import com.solvotec.yfyandroid.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ResumeActivity extends BaseActivity {

	/**
	 * These are result codes from the detail screen. RESUME_CHANGE triggers a reload, and
	 * RESUME_DEFAULT only logs.
	 */
	public static final int RESUME_CHANGE = 100;
	public static final int RESUME_DEFAULT = -100;

	private RelativeLayout mResumePending;
	private ImageView mPendingIcon;
	private TextView mPendingNumber;
	private ListView mPendingListView;
	/**
	 * Starts false, so the pending list's first header click opens it.
	 */
	private boolean isPendingOpen;

	private ExpandableListView mExpandableListView;
	private User user;
	private static ResumeInfo mInfo;
	private HashMap<String, Object> mParams;

	private LinkedHashMap<String, List<ResumeInfoTypeEntity>> mDateMap;
	private LinkedList<String> mKeyList;
	private static List<String> mResumeIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume);
		user = UserCenter.shareInstance().getUser();

		showProgress();
		String cacheKey = "resume_interview" + user.loginName;
		mInfo = (ResumeInfo) UserCenter.shareInstance().getCacheObject(cacheKey);
		mResumeIdList = (List<String>) UserCenter.shareInstance().getCacheObject("resume_checked");
		// Saved checked flags are applied only when a saved ID list exists; otherwise the list
		// starts empty.
		if (mResumeIdList == null) {
			mResumeIdList = new ArrayList<String>();
		} else if (null != mInfo) {
			for (ResumeInfoTypeEntity entity : mInfo.resumeInfoType2) {
				if (mResumeIdList.contains(entity.resumeid)) {
					entity.isChecked = true;
				}
			}
		}

		mParams = new HashMap<String, Object>();
		mParams.put("userToken", user.userToken);
		mParams.put("tokenCacheKey", user.tokenCacheKey);
		doTask("getResumeInterview", mParams);

		initView();
		// The cached data is drawn right away, so the screen is filled before the network reply
		// arrives.
		if (null != mInfo) {
			LogUtil.d(mInfo.toString());
			initData();
		}
		initEvent();
	}

	private void initView() {
		setBackTitle("简历收件箱");
		View headView = View.inflate(this, R.layout.resume_pending_head, null);
		mResumePending = (RelativeLayout) headView.findViewById(R.id.resume_pending);
		mPendingNumber = (TextView) headView.findViewById(R.id.resume_pending_number);
		mPendingIcon = (ImageView) headView.findViewById(R.id.resume_icon);
		mPendingListView = (ListView) headView.findViewById(R.id.resume_pending_list_view);

		mExpandableListView = (ExpandableListView) findViewById(R.id.resume_expandable);
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.addHeaderView(headView);

	}

	private void initData() {
		mPendingNumber.setText(mInfo.resumeInfoType1 + " 人");
		mPendingListView.setAdapter(new ResumePendingAdapter(this, mInfo.resumeInfoType));
		ListViewHeightUtils.setListViewHeightBasedOnChildren(mPendingListView);

		/**
		 * 1、初始化mDateMap 2、构建mDateMap 3、初始化mKeyList
		 * 
		 */
		List<ResumeInfoTypeEntity> list = mInfo.resumeInfoType2;
		// If resumeInfoType2 is empty, mDateMap stays null and the adapter reports zero groups.
		// mKeyList then keeps its previous value.
		mDateMap = null;

		for (ResumeInfoTypeEntity entity : list) {
			// Characters 5 to 9 of the date string form the group key, which is the MM-dd part of
			// a yyyy-MM-dd value. Entries sharing a key are appended to one group in list order.
			String date = entity.date.substring(5, 10);

			if (mDateMap == null) {
				mDateMap = new LinkedHashMap<String, List<ResumeInfoTypeEntity>>();
			}

			List<ResumeInfoTypeEntity> beans = mDateMap.get(date);
			// 先判断有没有该日期的key，如果没有就创建列表，如果有就从中取出列表进行操作
			if (beans == null) {
				beans = new ArrayList<ResumeInfoTypeEntity>();
				mDateMap.put(date, beans);
			}
			beans.add(entity);
		}

		// 所有的key，按照加入的顺序
		if (mDateMap != null) {
			// Group order follows the LinkedHashMap's insertion order, which is the order in which
			// each date first appears. The adapter indexes groups through this list.
			mKeyList = new LinkedList<String>();
			Set<String> set = mDateMap.keySet();
			for (String date : set) {
				mKeyList.add(date);
			}
		}

		ResumeExpandableAdapter expandAdapter = new ResumeExpandableAdapter(this, mDateMap, mKeyList);
		mExpandableListView.setAdapter(expandAdapter);
		// 设置二级菜单全部展开
		for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
			mExpandableListView.expandGroup(i);
		}
		
	}

	private void initEvent() {

		mResumePending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon and visibility are set from the old state before it is flipped. For
				// example, with isPendingOpen false the list is shown and icon_up is drawn.
				mPendingIcon.setImageResource(isPendingOpen ? R.drawable.icon_down : R.drawable.icon_up);
				mPendingListView.setVisibility(isPendingOpen ? View.GONE : View.VISIBLE);
				isPendingOpen = !isPendingOpen;
			}
		});

		mPendingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String flag = mInfo.resumeInfoType.get(position).flag;
				String resumeid = mInfo.resumeInfoType.get(position).resumeid;

				Intent intent = new Intent(YFYApplication.shareInstance(), ResumeDetailsActivity.class);
				intent.putExtra("ResumeInfo", mInfo);
				intent.putExtra("position", position);
				intent.putExtra("flag", flag);
				intent.putExtra("resumeid", resumeid);
				// Request code 300 is not handled in onActivityResult, so returning from a pending
				// resume changes nothing here.
				startActivityForResult(intent, 300);
				overridePendingTransition(R.anim.inside_translate, R.anim.outside_translate);
			}
		});
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups opened in initData cannot be
				// collapsed.
				return true;
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				String date = mKeyList.get(groupPosition);
				int curPosition = 0;
				// curPosition adds up the sizes of all earlier groups and then adds childPosition.
				// For example, with groups of 3 and 2 entries, child 1 of group 1 gives 3 + 1 = 4.
				// This equals the entry's index in resumeInfoType2 only when entries with the same
				// date are adjacent in that list.
				if (groupPosition != 0) {
					for (int i = 0; i < groupPosition; i++) {
						String date_ = mKeyList.get(i);
						curPosition += mDateMap.get(date_).size();
					}
				}
				curPosition += childPosition;
				ResumeInfoTypeEntity resumeInfo = mDateMap.get(date).get(childPosition);
				// The entry is marked and its ID is persisted before the detail screen opens, so
				// it shows as read when the list is redrawn on return.
				resumeInfo.isChecked = true;

				String flag = resumeInfo.flag;
				String resumeid = resumeInfo.resumeid;

				mResumeIdList.add(resumeid);
				UserCenter.shareInstance().setCacheObject("resume_checked", mResumeIdList);

				Intent intent = new Intent(YFYApplication.shareInstance(), ResumeDetailsActivity.class);
				intent.putExtra("ResumeInfo", mInfo);
				intent.putExtra("position", curPosition);
				intent.putExtra("flag", flag);
				intent.putExtra("resumeid", resumeid);
				startActivityForResult(intent, 200);
				overridePendingTransition(R.anim.inside_translate, R.anim.outside_translate);

				return true;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200) {
			switch (resultCode) {
			case RESUME_DEFAULT:
				log("详情页面的底部按钮未点击");
				break;
			case RESUME_CHANGE:
				log("详情页面的底部按钮被点击");
				showProgress();
				doTask("getResumeInterview", mParams);
				break;
			}

			// The adapter is rebuilt in every result case so the grey state of the entry just
			// opened is drawn. A RESUME_CHANGE reload redraws the list again when its reply
			// arrives.
			ResumeExpandableAdapter expandAdapter = new ResumeExpandableAdapter(this, mDateMap, mKeyList);
			mExpandableListView.setAdapter(expandAdapter);
			// 设置二级菜单全部展开
			for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
				mExpandableListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onSuccess(String methodName, Response response) {
		if (methodName.contentEquals("getResumeInterview")) {
			dismissProgress();

			// A reply whose payload is not a ResumeInfo keeps the previous mInfo. If mInfo is
			// non-null, it is re-marked, re-cached and redrawn.
			if (response.data instanceof ResumeInfo) {
				mInfo = (ResumeInfo) response.data;
			}
			if (null != mInfo) {
				for (ResumeInfoTypeEntity entity : mInfo.resumeInfoType2) {
					if (mResumeIdList.contains(entity.resumeid)) {
						entity.isChecked = true;
					}
				}
				UserCenter.shareInstance().setCacheObject("resume_interview" + user.loginName, mInfo);
				initData();
			}
		}
	}

	/**
	 * Requires a loaded mInfo, and position indexes resumeInfoType2 directly. Each call appends
	 * the ID to the list and re-saves it, even if the ID is already there.
	 */
	public static void setResumeInfoType2Check(int position, String resumeid) {
		mInfo.resumeInfoType2.get(position).isChecked = true;
		mResumeIdList.add(resumeid);
		UserCenter.shareInstance().setCacheObject("resume_checked", mResumeIdList);
	}

}
