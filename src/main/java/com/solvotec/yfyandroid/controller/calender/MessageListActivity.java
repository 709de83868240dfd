package com.solvotec.yfyandroid.controller.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.base.WebViewActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.calender.MessageInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Message list with an edit mode for choosing rows to mark as read or delete. Row choices are kept
 * in MessageListAdapter's static map, keyed by list position.
 */
public class MessageListActivity extends BaseActivity {

	private TextView mTitleRightTv;
	private ListView mMessageLv;
	private ImageView mAllIv;

	private MessageListAdapter adapter;
	private boolean isEdit = false;
	private boolean isAll = false;
	private ArrayList<MessageInfo.MessageItem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_message_list);

		initView();
		initEvent();
		initData();
	}

	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("消息列表");
		mTitleRightTv = (TextView) findViewById(R.id.icon_right);
		mTitleRightTv.setText("编辑");
		mMessageLv = (ListView) findViewById(R.id.lv_message);
		mAllIv = (ImageView) findViewById(R.id.iv_all);
	}

	public void initEvent() {
		mMessageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside edit mode a tap opens a screen. In edit mode it only flips that row's
				// checkbox.
				if (!isEdit) {
					// Row 0 opens MessageDetailActivity. Every other row opens its messageurl in the
					// web view. Both paths reset the unread count to 0.
					if (position == 0) {
						Intent intent = new Intent();
						intent.putExtra("messageID", list.get(position).messageID);
						presentController(MessageDetailActivity.class, intent);
						UserCenter.shareInstance().setUnreadCount(0);
					} else {
						Intent intent = new Intent();
						intent.putExtra("Title", "消息详情");
						intent.putExtra("isShow", false);
						intent.putExtra("URL", list.get(position).messageurl);
						presentController(WebViewActivity.class, intent);
						UserCenter.shareInstance().setUnreadCount(0);
					}
				} else {
					// The view tag is the holder set by MessageListAdapter. The new checkbox state
					// is written back by position so it survives row reuse.
					MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) view.getTag();
					holder.mChoiceCkb.toggle();
					MessageListAdapter.getIsSelected().put(position, holder.mChoiceCkb.isChecked());
				}
			}
		});
	}

	/**
	 * adapter and list stay null until getMessageList succeeds in onSuccess. The click handlers
	 * below read adapter; the edit button checks it first.
	 */
	public void initData() {
		User user = UserCenter.shareInstance().getUser();

		showProgress();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userToken", user.userToken);
		params.put("tokenCacheKey", user.tokenCacheKey);
		doTask("getMessageList", params);
	}

	/**
	 * Toggles select-all and writes the same value for every position from 0 to getCount() - 1
	 * into the shared map.
	 */
	public void allOnClick(View view) {
		if (!isAll) {
			mAllIv.setBackgroundResource(R.drawable.icon_choice_yes);
			isAll = true;
			for (int i = 0; i < adapter.getCount(); i++) {
				MessageListAdapter.getIsSelected().put(i, true);
			}
		} else {
			mAllIv.setBackgroundResource(R.drawable.icon_choice_no);
			isAll = false;
			for (int i = 0; i < adapter.getCount(); i++) {
				MessageListAdapter.getIsSelected().put(i, false);
			}

		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the chosen ids joined by commas with flag "1" (mark read), then calls nextOnClick,
	 * which flips the edit state.
	 */
	public void setReadOnClick(View view) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (MessageListAdapter.getIsSelected() != null) {
			params.put("messageIdList", getMessageIdList(MessageListAdapter.getIsSelected()));
			params.put("flag", "1");
			doTask("setMessageORDelete", params);
		}
		nextOnClick(null);
	}

	/**
	 * Builds the same request as setReadOnClick, with flag "2" (delete), then flips the edit state.
	 */
	public void deleteOnClick(View view) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (MessageListAdapter.getIsSelected() != null) {
			params.put("messageIdList", getMessageIdList(MessageListAdapter.getIsSelected()));
			params.put("flag", "2");
			doTask("setMessageORDelete", params);
		}
		nextOnClick(null);
	}

	/**
	 * Title-bar button that flips edit mode. With an empty list, or none yet, it only shows a toast
	 * and the mode stays as it is.
	 */
	@Override
	public void nextOnClick(View view) {
		if (adapter == null || adapter.getCount() == 0) {
			showToast("对不起，暂无消息可编辑");
		} else {
			LinearLayout mAllLl = (LinearLayout) findViewById(R.id.ll_all);
			LinearLayout mSetLl = (LinearLayout) findViewById(R.id.ll_set);
			if (isEdit == false) {
				mTitleRightTv.setText("完成");
				isEdit = true;

				mAllLl.setVisibility(View.VISIBLE);
				mSetLl.setVisibility(View.VISIBLE);
			} else {
				mTitleRightTv.setText("编辑");
				// Leaving edit mode resets the adapter and the select-all icon before the rows
				// redraw.
				adapter.initData();
				mAllIv.setBackgroundResource(R.drawable.icon_choice_no);
				isAll = false;
				isEdit = false;

				mAllLl.setVisibility(View.GONE);
				mSetLl.setVisibility(View.GONE);
			}

			// The adapter needs the mode so rows can show or hide their checkboxes.
			adapter.setIsEdited(isEdit);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取被选择map中的信息，以逗号分隔
	 */
	public String getMessageIdList(HashMap<Integer, Boolean> map) {
		// Keys are list positions, and each appended id is that row's messageID. Order follows
		// HashMap iteration, not position.
		StringBuffer messageIdList = new StringBuffer();

		if (map.size() != 0) {
			for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
				// Only true entries are appended. An empty map or no chosen rows returns "".
				if (entry.getValue().equals(true)) {
					messageIdList.append(list.get(entry.getKey()).messageID);
					messageIdList.append(",");
				}
			}
			// Drops the trailing comma left by the loop.
			if (messageIdList.length() != 0) {
				messageIdList.deleteCharAt(messageIdList.length() - 1);
			}
		}
		return messageIdList.toString();
	}

	@Override
	public void onSuccess(String method, Response result) {
		super.onSuccess(method, result);

		// Exact name match. A new list replaces the adapter, so earlier choices by position refer
		// to the new rows.
		if (method.contentEquals("getMessageList")) {
			dismissProgress();

			MessageInfo info = (MessageInfo) result.data;
			list = info.lists;
			adapter = new MessageListAdapter(this, list);
			mMessageLv.setAdapter(adapter);
		} else if (method.contentEquals("setMessageORDelete")) {
			// The list is fetched again so it shows the server's new read and delete state.
			initData();
		}
	}

	@Override
	public void onError(String method, Response result) {
		super.onError(method, result);
	}
}
