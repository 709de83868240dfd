/*
 * Lists the given names in a light device-default dialog without a title bar. Tapping a row passes
 * that row's string to the handler and closes the dialog; tapping outside closes it with no
 * callback. An empty-state view takes the list's place when there are no names.
 */
package com.solvotec.yfyandroid.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.timeselector.ResultHandler;

import java.util.ArrayList;

/**
 * 证件类型选择框：列出证件类型名称，选中的名称交给ResultHandler后关闭
 */
public class SelectIdentifyDialog extends Dialog {

	private ArrayList<String> mItems;
	private ResultHandler mHandler;

	/**
	 * @param items 证件类型名称，可以为空列表（证件类型还没取到）
	 */
	public SelectIdentifyDialog(Context context, ResultHandler handler, ArrayList<String> items) {
		super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
		mHandler = handler;
		mItems = items;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_identify);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		ListView listView = (ListView) findViewById(R.id.lv_identify);
		// 列表为空时显示提示文字
		listView.setEmptyView(findViewById(R.id.tv_identify_empty));
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, mItems));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mHandler != null) {
					// position indexes mItems directly because the adapter was built on this same
					// list, in the same order.
					mHandler.handle(mItems.get(position));
				}
				dismiss();
			}
		});
	}

}
