/*
 * Binds RemindInfo rows from a list handed in through setDatas. Each bind sets every view,
 * including the address visibility, so recycled rows carry nothing over from their previous item.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.calender.RemindInfo;

import java.util.List;

/**
 * Reminder rows: title, start–end time and address. The list is the activity's own, so rows it
 * removes disappear on the next notifyDataSetChanged.
 */
public class RemindAdapter extends BaseAdapter {

    private Context context;
    private List<RemindInfo> datas;

    public RemindAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<RemindInfo> datas) {
        // Only stores the reference; nothing is refreshed here.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // No list until the first setDatas.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount, which stays 0 until setDatas gives a non-null
        // list.
        return datas.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calender_remind, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_remind_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_remind_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_remind_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RemindInfo info = datas.get(position);
        holder.tv_title.setText(info.title);
        // The end time is optional; without it only the start time shows.
        if (TextUtils.isEmpty(info.endtime)) {
            holder.tv_time.setText(info.starttime);
        } else {
            // For example, a start of "09:00" and an end of "10:30" show as "09:00 – 10:30".
            holder.tv_time.setText(info.starttime + " – " + info.endtime);
        }
        holder.tv_address.setText(info.address);
        // Visibility is reset on every bind, since a recycled row may have hidden the address for
        // an earlier item.
        holder.tv_address.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_address;
    }
}
