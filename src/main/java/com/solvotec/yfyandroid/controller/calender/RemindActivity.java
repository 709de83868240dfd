/*
 * Lists the user's reminders, kept in a list held by UserCenter, and lets the user add, view and
 * swipe-delete them. initView takes that list, or creates and stores an empty one, and shows an
 * empty-state layout when it has no items. The title-bar button opens BuildRemindActivity for a
 * result whose RemindInfo is appended, and a swipe-delete first cancels that reminder's alarm and
 * then removes it. onDestroy hands the list back to UserCenter.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.swipemenulistview.SwipeMenu;
import com.solvotec.yfyandroid.common.swipemenulistview.SwipeMenuCreator;
import com.solvotec.yfyandroid.common.swipemenulistview.SwipeMenuItem;
import com.solvotec.yfyandroid.common.swipemenulistview.SwipeMenuListView;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener,
		AdapterView.OnItemClickListener {

	private SwipeMenuListView listview;
	private LinearLayout emptyLayout;
	private RemindAdapter adapter;
	private List<RemindInfo> datas;
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_remind);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserCenter.shareInstance().setRemindGoupList(datas);
	}

	public void initView() {
		date = getIntent().getStringExtra("date");

		((TextView) findViewById(R.id.tv_title)).setText("提醒事务");
		((ImageView) findViewById(R.id.icon_right)).setImageResource(R.drawable.icon_add);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_null);
		listview = (SwipeMenuListView) findViewById(R.id.lv_remind);
		listview.setOnMenuItemClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setMenuCreator(createDeleteBtn());

		adapter = new RemindAdapter(this);
		listview.setAdapter(adapter);

		datas = UserCenter.shareInstance().getRemindGoupList();
		// A null list is replaced by a new empty one and stored at once, so datas is never null
		// after this point.
		if (datas == null) {
			datas = new ArrayList<RemindInfo>();
			UserCenter.shareInstance().setRemindGoupList(datas);
		}

		if (datas.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setClass(this, AlarmReceiver.class);
		// This PendingIntent must match the one the alarm was set with, same receiver class and
		// requestCode, or AlarmManager.cancel finds nothing to cancel.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, datas.get(position).requestCode, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pendingIntent);

		// Removal comes after cancelling, because datas.get(position) is needed above for the
		// requestCode.
		datas.remove(position);
		adapter.notifyDataSetChanged();
		if (listview.getAdapter().getCount()==0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public SwipeMenuCreator createDeleteBtn() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
				// 80 dp, converted to pixels by dipToPx.
				deleteItem.setWidth(dipToPx(80));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}

	@Override
	public void nextOnClick(View view) {
		Intent intent = new Intent(this, BuildRemindActivity.class);
		// 100 is the request code onActivityResult checks for.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.inside_translate, R.anim.outside_translate);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked; any returned Intent is read for its "RemindInfo" extra, which
		// is appended to datas.
		if (requestCode == 100 && data != null) {
			RemindInfo info = (RemindInfo) data.getSerializableExtra("RemindInfo");
			datas.add(info);
			
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
			
			if (datas.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				emptyLayout.postInvalidate();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// RemindDetailActivity reads the item back under the same "RemindInfo" key.
		data.putExtra("RemindInfo", datas.get(position));
		presentController(RemindDetailActivity.class, data);
	}
}
