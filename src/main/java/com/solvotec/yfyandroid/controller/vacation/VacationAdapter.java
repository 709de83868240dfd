/*
 * Turns leave-application entries into rows showing type, remark, day count, start date and a
 * coloured status label. Two lists can be set, but getCount, getItem and getView read only the
 * VacationItem list from setNewList. The VacationGroup list from setList has no effect on the
 * rows. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.solvotec.yfyandroid.controller.vacation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.vacation.VacationGroup;
import com.solvotec.yfyandroid.entity.vacation.VacationInfo;

import java.util.List;

public class VacationAdapter extends BaseAdapter {
    private Context context;
    private List<VacationGroup> mDatas;
    private List<VacationInfo.VacationItem> Datas;

    public VacationAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<VacationGroup> mDatas) {
        this.mDatas = mDatas;
    }

    public void setNewList(List<VacationInfo.VacationItem>Datas){
        this.Datas=Datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is asked for rows only after setNewList supplied
        // a non-empty list.
        return Datas == null ? 0 : Datas.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check, so callers must pass the position of a shown row, as onItemClick
        // does.
        return Datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vacation, null);
            holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category_apply);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_apply);
            holder.tv_daynums = (TextView) convertView.findViewById(R.id.tv_daynums_apply);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data_apply);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_apply);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VacationInfo.VacationItem item = Datas.get(position);
        holder.tv_category.setText(item.holidaytype);
        // holidaytype must not be null, because equals is called on it directly.
        if(item.holidaytype.equals("哺乳假")){

        }
        holder.tv_name.setText(item.remark);
        // Day count and date get a suffix appended, so a holidaytimes of 2 shows as 2天.
        holder.tv_daynums.setText(item.holidaytimes + "天"); // 天数
        holder.tv_data.setText(item.holidaystart + "申请"); // 日期
        /**
         * 0，审批中 1，通过 2，拒绝 3，撤销
         */
        switch (item.status) {
            // There is no default case: a status outside 0 to 3 leaves the text and colour a
            // recycled row had before, or the layout's own values on a new row.
            case 0:
                holder.tv_state.setText("审批中");
                holder.tv_state.setTextColor(Color.parseColor("#82939E"));
                break;
            case 1:
                holder.tv_state.setText("已通过");
                holder.tv_state.setTextColor(Color.parseColor("#5BD3C7"));
                break;
            case 2:
                holder.tv_state.setText("已拒绝");
                holder.tv_state.setTextColor(Color.parseColor("#FF3047"));
                break;
            // Withdrawn uses the same colour as approved.
            case 3:
                holder.tv_state.setText("已撤销");
                holder.tv_state.setTextColor(Color.parseColor("#5BD3C7"));
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_category;
        public TextView tv_name;
        public TextView tv_daynums;
        public TextView tv_data;
        public TextView tv_state;
    }
}
