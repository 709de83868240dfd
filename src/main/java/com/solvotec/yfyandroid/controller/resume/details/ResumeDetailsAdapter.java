/*
 * Turns one ResumeDetailInfo into two list rows, work history first and then education, each with
 * a title, its entries and a button that expands or collapses them. A row's entries come from a
 * nested adapter, ResumeWorkAdapter or ResumeEducationAdapter. getView builds those entry views
 * fresh on each bind and adds them into the row's container. The expanded state is kept in isOpen
 * by row position, so it survives rebinding but not the creation of a new adapter.
 */
package com.solvotec.yfyandroid.controller.resume.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailsGroup;

import java.util.ArrayList;
import java.util.List;

public class ResumeDetailsAdapter extends BaseAdapter {

    private List<ResumeDetailsGroup> mData;
    /**
     * Holds the expanded state for row 0 (work) and row 1 (education); init adds exactly two rows,
     * which matches this length.
     */
    private boolean[] isOpen = {false, false};
    private Context mContext;
    private ResumeDetailInfo mInfo;
    private ResumeWorkAdapter mWorkAdapter;

    public ResumeDetailsAdapter(Context context, ResumeDetailInfo info) {
        mContext = context;
        mInfo = info;
        init();
    }

    /**
     * Passes resumeJobType and resumeEduType to the nested adapters as they are; mInfo must be
     * non-null.
     */
    private void init() {
        if (mData == null) mData = new ArrayList<>();
        ResumeDetailsGroup workGroupData = new ResumeDetailsGroup();
        List<ResumeDetailInfo.ResumeJobTypeEntity> jobTypeEntityList = mInfo.resumeJobType;
        workGroupData.title = "最近工作经历";
        mWorkAdapter =  new ResumeWorkAdapter(mContext, jobTypeEntityList);
        workGroupData.adapter = mWorkAdapter;
        workGroupData.more = "更多工作经历";

        mData.add(workGroupData);

        ResumeDetailsGroup educationGroupData = new ResumeDetailsGroup();
        List<ResumeDetailInfo.ResumeEduTypeEntity> eduTypeEntityList = mInfo.resumeEduType;
        educationGroupData.title = "教育经历";
        educationGroupData.adapter = new ResumeEducationAdapter(mContext, eduTypeEntityList);
        educationGroupData.more = "更多教育经历";
        mData.add(educationGroupData);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_resume_details, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.resume_details_tv_title);
            holder.container = (LinearLayout) convertView.findViewById(R.id.resume_details_container);
            holder.btnMore = (Button) convertView.findViewById(R.id.resume_details_btn_more);
            holder.line = convertView.findViewById(R.id.resume_details_view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;

        final ResumeDetailsGroup group = mData.get(position);
        holder.tvTitle.setText(group.title);
        final String sectionName;
        final List<View> viewList = new ArrayList<>();
        BaseAdapter adapter = group.adapter;
        // Cleared first because a recycled row view still holds the entries from its last bind.
        holder.container.removeAllViews();
        for (int x = 0; x < adapter.getCount(); x++) {
            // Passing null as convertView makes the nested adapter inflate a new view for every
            // entry on every bind.
            View view = adapter.getView(x, null, null);

            // A collapsed row shows only its first entry; for example, three jobs collapsed show
            // entry 0 and hide entries 1 and 2.
            if (isOpen[position] || x <= 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            viewList.add(view);
            holder.container.addView(view, x);
        }
        // sectionName fills in the button labels; any position other than 0 or 1 gets "__".
        switch (position) {
            case 0:
                sectionName = "工作";
                break;
            case 1:
                sectionName = "教育";
                break;
            default:
                sectionName = "__";
                break;
        }
        if (!isOpen[position]) {
            holder.btnMore.setText("更多" + sectionName + "经历");
        } else {
            holder.btnMore.setText("显示最近" + sectionName + "经历");
        }
        // With zero or one entry there is nothing to expand, so the button is hidden.
        if (group.adapter.getCount() < 2) {
            holder.btnMore.setVisibility(View.GONE);
        } else {
            holder.btnMore.setVisibility(View.VISIBLE);
        }
        // The click changes visibility only on the views from this bind, then flips isOpen so that
        // the next bind draws the same state.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen[position]) {
                    finalHolder.btnMore.setText("更多" + sectionName + "经历");
                    for (int x = 0; x < viewList.size(); x++) {
                        if (x == 0) continue;
                        viewList.get(x).setVisibility(View.GONE);
                    }
                } else {
                    finalHolder.btnMore.setText("显示最近" + sectionName + "经历");
                    for (View view : viewList) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                isOpen[position] = !isOpen[position];
            }
        });
        // The divider shows below every row except the last.
        if (getCount() - 1 != position) {
            holder.line.setVisibility(View.VISIBLE);
            holder.line.setClickable(false);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the row's child views in the view's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView tvTitle;
        LinearLayout container;
        Button btnMore;
        View line;
    }

}
