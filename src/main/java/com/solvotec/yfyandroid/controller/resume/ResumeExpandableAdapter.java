/*
 * Adapts a date-keyed map of resume entries to an ExpandableListView. The map and the key list
 * that orders its groups are shared by reference with ResumeActivity. Group positions are looked
 * up through the key list, so every key in it must exist in the map. Group rows show the date and
 * an entry count. Child rows show name and job title, grey for opened entries and hidden for flag
 * "2".
 */
package com.solvotec.yfyandroid.controller.resume;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class ResumeExpandableAdapter extends BaseExpandableListAdapter {

	private LinkedHashMap<String, List<ResumeInfo.ResumeInfoTypeEntity>> mData;
	private Context mContext;
	private List<String> mKeyList;

	public ResumeExpandableAdapter(Context context, LinkedHashMap<String, List<ResumeInfo.ResumeInfoTypeEntity>> data, List<String> keydata) {
		mContext = context;
		mData = data;
		mKeyList = keydata;
	}

	@Override
	public int getGroupCount() {
		// A null map, which ResumeActivity passes when there are no entries, yields zero groups.
		// The other lookups guard on this too.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		if (mData != null) {
			String key = mKeyList.get(groupPosition);
			size = mData.get(key).size();
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object beGroup = null;
		if (mData != null) {
			String key = mKeyList.get(groupPosition);
			beGroup = mData.get(key);

		}
		return beGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object beChild = null;
		if (mData != null) {
			String key = mKeyList.get(groupPosition);
			beChild = mData.get(key).get(childPosition);
		}
		return beChild;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// For example, group 2, child 5 gives 205. IDs stay distinct only while each group has
		// fewer than 100 children; with more, (0,105) and (1,5) both give 105.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False here tells the list not to rely on these IDs staying with the same item when the
		// data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		TitleViewHolder titleHolder = null;

		// The key is read before the view is inflated or recycled, because both the date label and
		// the count depend on it.
		String key = mKeyList.get(groupPosition);

		if (convertView == null) {
			titleHolder = new TitleViewHolder();
			convertView = View.inflate(mContext, R.layout.item_resume_parent, null);
			titleHolder.tvDate = (TextView) convertView.findViewById(R.id.resume_parent_date);
			titleHolder.tvNumber = (TextView) convertView.findViewById(R.id.resume_parent_number);
			convertView.setTag(titleHolder);
		} else {
			titleHolder = (TitleViewHolder) convertView.getTag();
		}
		titleHolder.tvDate.setText(key);

		// The count covers all entries under the date, including those hidden by flag "2".
		String number = "共" + mData.get(key).size() + "份简历";
		titleHolder.tvNumber.setText(number);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder = null;
		String key = mKeyList.get(groupPosition);
		ResumeInfo.ResumeInfoTypeEntity beChild = mData.get(key).get(childPosition);
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			convertView = View.inflate(mContext, R.layout.item_resume_children, null);
			itemHolder.tvName = (TextView) convertView.findViewById(R.id.resume_children_name);
			itemHolder.tvJob = (TextView) convertView.findViewById(R.id.resume_children_job);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}

		itemHolder.tvName.setText(beChild.name);
		itemHolder.tvJob.setText(beChild.jobtitle);

		// Entries opened before are drawn grey; the others in the layout's colours, recycled views included.
		if (beChild.isChecked) {
			itemHolder.tvName.setTextColor(Color.parseColor("#BBBDC4"));
			itemHolder.tvJob.setTextColor(Color.parseColor("#BBBDC4"));
		} else {
			itemHolder.tvName.setTextColor(Color.parseColor("#333333"));
			itemHolder.tvJob.setTextColor(Color.parseColor("#666666"));
		}
		
		// Rows with flag "2" are set GONE. Every other row is made VISIBLE again, because a
		// recycled view may have been hidden before.
		if(beChild.flag.equals("2")) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class TitleViewHolder {
		private TextView tvDate;
		private TextView tvNumber;
	}

	private class ItemViewHolder {
		private TextView tvName;
		private TextView tvJob;
	}
}
