/*
 * Adapts week groups and their attendance items for an ExpandableListView. setDatas must be given
 * the group list and a parallel list of child lists before the adapter is attached, since the
 * count, item and view methods all read both. Each row view keeps a holder in its tag, so a
 * recycled view is filled again without new view lookups. Child rows mark a record either as
 * normal or as a leave entry with an edit icon.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.calender.AttendInfo;
import com.solvotec.yfyandroid.entity.calender.RecordGoup;
import com.solvotec.yfyandroid.utils.DateUtils;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.List;

public class RecordAdapter extends BaseExpandableListAdapter { 
	private Context context;
	private List<RecordGoup> group;
	private List<List<AttendInfo.AttendItem>> childs;

	

	public RecordAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * group.get(i) is the header for childs.get(i), so the two lists must be the same length and
	 * in the same order.
	 */
	public void setDatas(List<RecordGoup> group,List<List<AttendInfo.AttendItem>> child){
		this.group=group;
		this.childs=child;
	}
	public List<List<AttendInfo.AttendItem>> getChilds(){
		return childs;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	/**
	 * Group and child ids are the plain positions.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder;
		// A null convertView means a new row is inflated and its holder stored in the tag;
		// otherwise the holder is read back from the recycled view.
		if (convertView == null) {
			groupHolder=new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_calender_group, null);
			groupHolder.tv_date_from=(TextView) convertView.findViewById(R.id.tv_date_from);
			groupHolder.tv_date_to=(TextView) convertView.findViewById(R.id.tv_date_to);
			convertView.setTag(groupHolder);
		}else{
			 groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// 赋予组项数据
		groupHolder.tv_date_from.setText(group.get(groupPosition).fromdate);
		groupHolder.tv_date_to.setText(group.get(groupPosition).todate);
		// A clickable header view takes the tap itself, so tapping a header does not collapse the
		// group that RecordActivity expanded.
		convertView.setClickable(true);
		return convertView;
	}
	
    class GroupViewHolder{
    	public TextView tv_date_from;
    	public TextView tv_date_to;
    }

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null) {
			childHolder=new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_calender_child, null);
			childHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			childHolder.tv_day=(TextView) convertView.findViewById(R.id.tv_day);
			childHolder.tv_is_normal=(TextView) convertView.findViewById(R.id.tv_is_normal);
			childHolder.iv_edit=(ImageView) convertView.findViewById(R.id.iv_edit);
			convertView.setTag(childHolder);
		}else{
			 childHolder = (ChildViewHolder) convertView.getTag();
		}
		// 赋予子项数据
		AttendInfo.AttendItem bean=childs.get(groupPosition).get(childPosition);
		// Date text from DateUtils.changeWeekDate and weekday text from ToolUtils.getWeekDate,
		// both given the same abnCreateDate string.
		childHolder.tv_date.setText(DateUtils.changeWeekDate(bean.abnCreateDate));
		childHolder.tv_day.setText(ToolUtils.getWeekDate(bean.abnCreateDate));
		// An empty or null leaveType counts as normal: the fixed normal label is shown and the
		// edit icon is made INVISIBLE, which keeps its space in the row.
		if(TextUtils.isEmpty(bean.leaveType)){
			childHolder.tv_is_normal.setText("正常");
			childHolder.tv_is_normal.setTextColor(Color.parseColor("#5BD3C7"));
			childHolder.iv_edit.setVisibility(View.INVISIBLE);
		}else{
			childHolder.tv_is_normal.setText(bean.leaveType);
			childHolder.tv_is_normal.setTextColor(Color.parseColor("#FF3047"));
			childHolder.iv_edit.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ChildViewHolder{
		public TextView tv_date;
		public TextView tv_day;
		public TextView tv_is_normal;
		public ImageView iv_edit;
    }
}
