/*
 * Binds a list held by reference, and each row shows an entry's name and jobtitle through a
 * ViewHolder kept in the row's tag. A null list counts as empty, and getItem returns null for it.
 */
package com.solvotec.yfyandroid.controller.resume;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;

import java.util.List;

/**
 * 待处理简历列表（收件箱头部），每行显示姓名和应聘职位。行的位置就是 list 的下标。
 */
public class ResumePendingAdapter extends BaseAdapter {

	private Context mContext;
	private List<ResumeInfo.ResumeInfoTypeEntity> mData;

	public ResumePendingAdapter(Context context, List<ResumeInfo.ResumeInfoTypeEntity> data) {
		mContext = context;
		// Kept by reference, so the caller's later edits show after notifyDataSetChanged.
		mData = data;
	}

	@Override
	public int getCount() {
		// 没有数据时显示空列表
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_resume_children, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.resume_children_name);
			holder.tvJob = (TextView) convertView.findViewById(R.id.resume_children_job);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResumeInfo.ResumeInfoTypeEntity entity = mData.get(position);
		// Both texts are set on every bind, so a recycled row shows no stale name or job.
		holder.tvName.setText(entity.name);
		holder.tvJob.setText(entity.jobtitle);

		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
		private TextView tvJob;
	}
}
