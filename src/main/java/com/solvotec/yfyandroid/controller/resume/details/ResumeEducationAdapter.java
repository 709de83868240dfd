/*
 * Binds each education entry of a resume to a row showing its start and end times, school and
 * studyabroad field. A row is inflated only when the ListView offers no view to reuse. Its four
 * TextViews are then cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;

import java.util.List;

public class ResumeEducationAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResumeDetailInfo.ResumeEduTypeEntity> mResumeEduType;

    public ResumeEducationAdapter(Context context, List<ResumeDetailInfo.ResumeEduTypeEntity> resumeEduType) {
        this.mContext = context;
        this.mResumeEduType = resumeEduType;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        return mResumeEduType != null ? mResumeEduType.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mResumeEduType != null ? mResumeEduType.get(position) : 0;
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
            convertView = View.inflate(mContext, R.layout.item_resume_details_education, null);

            holder.tvStart = (TextView) convertView.findViewById(R.id.item_resume_edu_tv_start);
            holder.tvEnd = (TextView) convertView.findViewById(R.id.item_resume_edu_tv_end);
            holder.tvSchool = (TextView) convertView.findViewById(R.id.item_resume_edu_tv_school);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.item_resume_edu_tv_subject);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each bind, so a recycled row never keeps text from the entry it
        // showed before.
        ResumeDetailInfo.ResumeEduTypeEntity entity = mResumeEduType.get(position);
        holder.tvStart.setText(entity.edustarttime);
        holder.tvEnd.setText(entity.eduendtime);
        holder.tvSchool.setText(entity.school);
        holder.tvSubject.setText(entity.studyabroad);

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        TextView tvStart, tvEnd, tvSchool, tvSubject;
    }
}
