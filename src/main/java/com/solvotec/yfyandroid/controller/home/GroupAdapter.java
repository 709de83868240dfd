/*
 * Turns a list of TeamInfo.TimeItem team members into grid rows showing portrait, name, station
 * name and station number. getView inflates item_group only when no recycled row is offered, and
 * keeps that row's child views in a ViewHolder stored as the row's tag, so reused rows skip the
 * lookups. Both row buttons are tagged with the row position, which GroupActivity's callTelphone
 * and sendSMS read back to find the member. setDatas swaps in a new list and refreshes the grid,
 * and a null list shows zero rows.
 */
package com.solvotec.yfyandroid.controller.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.home.TeamInfo;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference as given. It may be null until setDatas is called.
	 */
	private List<TeamInfo.TimeItem> datas;

	public GroupAdapter(Context context, List<TeamInfo.TimeItem> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the grid can be attached before any data arrives.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	public List<TeamInfo.TimeItem> getDatas() {
		return datas;
	}

	public void setDatas(List<TeamInfo.TimeItem> datas) {
		this.datas = datas;
		// Without this call the grid would keep the old row count and contents.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// cached. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
			convertView.setTag(holder);

			holder.item_icon = (URLImageView) convertView.findViewById(R.id.item_icon);
			holder.item_text_01 = (TextView) convertView.findViewById(R.id.item_text_01);
			holder.item_text_02 = (TextView) convertView.findViewById(R.id.item_text_02);
			holder.item_text_03 = (TextView) convertView.findViewById(R.id.item_text_03);
			holder.item_btn_01 = convertView.findViewById(R.id.item_btn_01);
			holder.item_btn_02 = convertView.findViewById(R.id.item_btn_02);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeamInfo.TimeItem info = this.datas.get(position);

		// The image is requested only when the member has an image URL;
		// R.drawable.icon_portrait_default is passed along with it, and shown alone for a member
		// without one, so a recycled row drops the previous member's portrait.
		if (!TextUtils.isEmpty(info.empimg)) {
			holder.item_icon.loadURL(info.empimg, R.drawable.icon_portrait_default);
		} else {
			holder.item_icon.loadURL(null, R.drawable.icon_portrait_default);
		}

		// Empty member fields show "__", matching the profile header in GroupActivity.
		if (TextUtils.isEmpty(info.empname)) {
			holder.item_text_01.setText("__");
		} else {
			holder.item_text_01.setText(info.empname);
		}
		if (TextUtils.isEmpty(info.stationname)) {
			holder.item_text_02.setText("__");
		} else {
			holder.item_text_02.setText(info.stationname);
		}

		if (TextUtils.isEmpty(info.stationno)) {
			holder.item_text_03.setText("__");
		} else {
			holder.item_text_03.setText(info.stationno);
		}

		// the row position lets the call and SMS handlers find the team member
		holder.item_btn_01.setTag(position);
		holder.item_btn_02.setTag(position);
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, so each rebind avoids calling findViewById
	 * again.
	 */
	private class ViewHolder {
		public URLImageView item_icon;
		public TextView item_text_01;
		public TextView item_text_02;
		public TextView item_text_03;
		public View item_btn_01;
		public View item_btn_02;
	}
}
