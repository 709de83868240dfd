/*
 * Shows the user's attendance records in an expandable list grouped by week of year. Each onResume
 * sends getAttendList with the user's token, and onSuccess then sorts the returned items into
 * buckets by the week number from DateUtils.getWeekOfYear. It builds one RecordGoup header per
 * week from DateUtils.convertWeekByDate, hands groups and children to RecordAdapter, and expands
 * every group. Tapping a child whose leaveType is not empty opens AppealActivity for that record.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.calender.AttendInfo;
import com.solvotec.yfyandroid.entity.calender.RecordGoup;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RecordActivity extends BaseActivity {
	
	private ExpandableListView mRecordListELv;
	private RecordAdapter adapter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_record);
		initView();
		setListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again every time the screen returns to the front, including on
		// coming back from AppealActivity, not only on first show.
		initData();
	}
	
	public void initView() {
		setBackTitle("考勤记录");
		mRecordListELv = (ExpandableListView) findViewById(R.id.lv_record);
		mRecordListELv.setGroupIndicator(null);
		user = UserCenter.shareInstance().getUser();
	}

	public void initData() {
		
		getDataFromServer();
	}

	public void setListener() {
		// item点击事件
		mRecordListELv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Only rows with a non-empty leaveType, the ones RecordAdapter shows with an edit
				// icon, lead to an appeal; returning false leaves the click unconsumed.
				AttendInfo.AttendItem item=(AttendInfo.AttendItem) adapter.getChild(groupPosition,childPosition);
				if(!TextUtils.isEmpty(item.leaveType)){
					Intent intent=new Intent();
					intent.putExtra("date", item.abnCreateDate);
					intent.putExtra("abnCreateId", item.abnCreateId);
					presentController(AppealActivity.class, intent);
				}
				return false;
			}
		});
	}


	public  void getDataFromServer() {

		// 请求网络数据
		showProgress();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userToken", user.userToken);
		params.put("tokenCacheKey", user.tokenCacheKey);
		// Asks for page "0" with a page size of "7", both sent as strings.
		params.put("pageNo", "0");
		params.put("pageSize", "7");
		doTask("getAttendList", params);
	}

	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);
		if(method.contains("getAttendList")){
			dismissProgress();
			AttendInfo info=(AttendInfo) result.data;
			List<RecordGoup> groups=new ArrayList<RecordGoup>();
			List<List<AttendInfo.AttendItem>> childs =new ArrayList<List<AttendInfo.AttendItem>>();
			List<AttendInfo.AttendItem> list=info.list;
			// Holds the distinct week numbers; groups follow HashSet iteration order, not date
			// order.
			HashSet<Integer> set=new HashSet<Integer>();
			for (int i = 0; i <list.size(); i++) {
				int week=DateUtils.getWeekOfYear(list.get(i).abnCreateDate);
				set.add(week);
			}
			Iterator<Integer> iterator=set.iterator();
			while(iterator.hasNext()){
				List<AttendInfo.AttendItem> childlist=new ArrayList<AttendInfo.AttendItem>();
				int groupWeek=iterator.next();
				String[] weekRange = null;
				// Example: items dated in weeks 10, 10 and 11 give the set {10, 11}, and for week
				// 10 this pass collects the first two items in their list order.
				for (int i = 0; i <list.size(); i++) {
					int week=DateUtils.getWeekOfYear(list.get(i).abnCreateDate);
					if(week==groupWeek){
						childlist.add(list.get(i));
					}
					
				}
				try {
					// The header range comes from the first item in the bucket; childlist has at
					// least one entry because groupWeek was taken from these same items.
					String strdate=childlist.get(0).abnCreateDate;
					weekRange=DateUtils.convertWeekByDate(strdate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// weekRange[0] becomes the header's from date and weekRange[1] its to date.
				groups.add(new RecordGoup(weekRange[0], weekRange[1]));
				childs.add(childlist);
			}
			adapter = new RecordAdapter(this);
			adapter.setDatas(groups, childs);
			mRecordListELv.setAdapter(adapter);
			// Read before expanding: right after setAdapter every group is collapsed, so the count
			// equals the group count, and expanding inside the loop does not move the bound.
			int groupCount = mRecordListELv.getCount();
			for (int i = 0; i < groupCount; i++) {

				mRecordListELv.expandGroup(i);
			}
		}
	}

	@Override
	public void onError(String method, Response result) {
		super.onError(method, result);
	}
}
