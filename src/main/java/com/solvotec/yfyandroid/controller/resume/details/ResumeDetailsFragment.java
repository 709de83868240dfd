/*
 * Header card for one resume page, showing name, sex, age, work years, job objective, availability
 * status with a matching icon, education, address and marital status. The activity calls setData,
 * possibly before the view exists. In that case the entity is kept and onCreateView applies it, so
 * either order of calls works.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseFragment;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;

public class ResumeDetailsFragment extends BaseFragment {

    private TextView mTvName, mTvSex, mTvAge, mTvXueLi, mTvAddress, mTvMarry;
    private TextView mTextState, mTvWorkYear, mTvYear, mTvJob;
    private ImageView mImageState;
    private ResumeDetailInfo.ResumeTypeEntity mEntity;
    /**
     * Availability texts that jobstatus is compared against to pick the icon; setData picks icons
     * by index, so the order of this array matters.
     */
    private String[] states = new String[]{"随时到岗", "到岗待定", "1周内到岗", "1个月内到岗", "1-3个月到岗", "3个月后到岗"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resume_details_head, container, false);
        mTvName = (TextView) view.findViewById(R.id.resume_details_tv_name);
        mTvSex = (TextView) view.findViewById(R.id.resume_details_tv_sex);
        mTvAge = (TextView) view.findViewById(R.id.resume_details_tv_age);
        mImageState = (ImageView) view.findViewById(R.id.resume_details_iv_state);
        mTextState = (TextView) view.findViewById(R.id.resume_details_tv_state);
        mTvWorkYear = (TextView) view.findViewById(R.id.resume_details_tv_work_year);
        mTvYear = (TextView) view.findViewById(R.id.resume_details_tv_year);
        mTvJob = (TextView) view.findViewById(R.id.resume_details_tv_job);
        mTvXueLi = (TextView) view.findViewById(R.id.resume_details_tv_xueli);
        mTvAddress = (TextView) view.findViewById(R.id.resume_details_tv_address);
        mTvMarry = (TextView) view.findViewById(R.id.resume_details_tv_marry);
        // 数据先于界面到达时，界面建好后再显示
        if (mEntity != null) setData(mEntity);
        return view;
    }

    /**
     * Before onCreateView the entity is only kept, and onCreateView shows it. workyears,
     * jobobjective and jobstatus are dereferenced directly and must be non-null.
     */
    public void setData(ResumeDetailInfo.ResumeTypeEntity entity) {
        mEntity = entity;
        // With no views yet, the entity is only kept, and onCreateView applies it later.
        if (mTvName == null) return;
        mTvName.setText(entity.username);
        mTvSex.setText(entity.sex);
        // old is shown with a years suffix appended.
        mTvAge.setText(entity.old + "岁");
        // 有些数据没有年数或数据不正确，就不显示
        if (!entity.workyears.matches("\\d(-\\d)?")) mTvYear.setVisibility(View.GONE);
        mTvWorkYear.setText(entity.workyears);
        mTvJob.setText(entity.jobobjective);
        // Objectives longer than six characters get 14sp text.
        if (entity.jobobjective.length() > 6) mTvJob.setTextSize(14);
        mTextState.setText(entity.jobstatus);

        // Status 0 gets its own icon, status 1 and any unknown text get the unknown icon, status 2
        // the week icon, and statuses 3 to 5 the month icon.
        if (entity.jobstatus.equals(states[0])) {
            mImageState.setImageResource(R.drawable.icon_resume_second);
        } else if (entity.jobstatus.equals(states[1])) {
            mImageState.setImageResource(R.drawable.icon_resume_unknow);
        } else if (entity.jobstatus.equals(states[2])) {
            mImageState.setImageResource(R.drawable.icon_resume_week);
        } else if (entity.jobstatus.equals(states[3]) || entity.jobstatus.equals(states[4]) || entity.jobstatus.equals(states[5])) {
            mImageState.setImageResource(R.drawable.icon_resume_month);
        } else {
            mImageState.setImageResource(R.drawable.icon_resume_unknow);
        }

        mTvXueLi.setText(entity.educationbg);
        mTvAddress.setText(entity.address);
        mTvMarry.setText(entity.marital);
    }
}
