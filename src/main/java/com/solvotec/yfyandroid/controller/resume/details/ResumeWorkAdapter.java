/*
 * Binds work entries of a resume to rows that expand on click to show the entry's description.
 * Whether a row is open is kept on the entity in isOpen, not on the view, so a recycled row shows
 * the state of the entry it now displays. getView caches the row's views in a ViewHolder tag.
 * setDescContainer applies an open or closed state to the arrow icon and the description block.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;

import java.util.List;

public class ResumeWorkAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResumeDetailInfo.ResumeJobTypeEntity> mResumeJobType;

    public ResumeWorkAdapter(Context context, List<ResumeDetailInfo.ResumeJobTypeEntity> resumeJobType) {
        this.mContext = context;
        this.mResumeJobType = resumeJobType;
    }

    @Override
    public int getCount() {
        return mResumeJobType != null ? mResumeJobType.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mResumeJobType != null ? mResumeJobType.get(position) : null;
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
            convertView = View.inflate(mContext, R.layout.item_resume_details_work, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.item_resume_work_container);

            holder.tvStart = (TextView) convertView.findViewById(R.id.item_resume_work_tv_start);
            holder.tvEnd = (TextView) convertView.findViewById(R.id.item_resume_work_tv_end);
            holder.tvJob = (TextView) convertView.findViewById(R.id.item_resume_work_tv_job);
            holder.tvCompany = (TextView) convertView.findViewById(R.id.item_resume_work_tv_company);
            holder.tvDuties = (TextView) convertView.findViewById(R.id.item_resume_work_tv_duties);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_resume_work_icon);

            holder.descContainer = (LinearLayout) convertView.findViewById(R.id.item_resume_work_desc_container);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.item_resume_work_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResumeDetailInfo.ResumeJobTypeEntity entity = mResumeJobType.get(position);

        holder.tvStart.setText(entity.jobstarttime);
        holder.tvEnd.setText(entity.jobendtime);
        holder.tvJob.setText(entity.postcode);
        holder.tvCompany.setText(entity.corpname);
        holder.tvDuties.setText(entity.corptype);

        // Restores the entry's own open state on every bind, so a reused row drops the previous
        // entry's expansion.
        setDescContainer(entity.isOpen, holder.ivIcon, holder.descContainer);

        // holder is assigned in both branches and so is not final; this copy lets the anonymous
        // listener capture it.
        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind so it captures the entity now shown; one left from
        // an earlier bind would toggle the wrong entry.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is switched to the opposite state first and the flag is flipped after;
                // both use the same negation, so they stay in step.
                setDescContainer(!entity.isOpen, finalHolder.ivIcon, finalHolder.descContainer);
                entity.isOpen = !entity.isOpen;
            }
        });
        holder.tvDesc.setText(entity.workremark);

        return convertView;
    }

    private void setDescContainer(boolean descIsOpen, ImageView ivIcon,
                                  LinearLayout descContainer) {
        // Open rows show icon_down and a visible description; closed rows show icon_up and a GONE
        // block that takes no space in the row.
        ivIcon.setImageResource(descIsOpen ? R.drawable.icon_down
                : R.drawable.icon_up);
        descContainer.setVisibility(descIsOpen ? View.VISIBLE : View.GONE);
    }

    private class ViewHolder {
        RelativeLayout container;

        TextView tvStart, tvEnd, tvJob, tvCompany, tvDuties;
        ImageView ivIcon;

        LinearLayout descContainer;
        TextView tvDesc;
    }
}
