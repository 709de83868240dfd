/*
 * Binds MessageItem rows and, in edit mode, shows their checkboxes. initData rebuilds the shared
 * check map with false for every current position, and getIsSelected hands that map to other code
 * to read or change. Because the map is static, it belongs to whichever adapter last ran initData.
 * setIsEdited only stores the flag, so the caller must refresh the list for the checkboxes to show
 * or hide.
 */
package com.solvotec.yfyandroid.controller.calender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.calender.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Message rows: title, date, issuer and an unread mark. In edit mode each row shows a checkbox
 * whose state is kept in the static map, keyed by list position.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Shared by all instances. initData replaces it instead of clearing it, so a reference taken
     * earlier from getIsSelected keeps the old map.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private Context context;
    private ArrayList<MessageInfo.MessageItem> list;
    private boolean isEdited = false;

    public MessageListAdapter(Context context, ArrayList<MessageInfo.MessageItem> list) {
        this.context = context;
        this.list = list;
        // Must come after the list is assigned, because initData sizes the map from getCount.
        initData();
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Every position starts unchosen. A new map replaces the old one.
     */
    public void initData() {
        isSelected = new HashMap<Integer, Boolean>();
        // With a null list getCount is 0, so the map stays empty.
        for (int i = 0; i < getCount(); i++) {
            isSelected.put(i, false);
        }
    }

    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is the row's tag; MessageListActivity reads it back to toggle the checkbox.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calender_message, null);
            holder.mChoiceCkb = (CheckBox) convertView.findViewById(R.id.ckb_choice);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.mDateTv = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.mIssuerTv = (TextView) convertView.findViewById(R.id.tv_message_issuer);
            holder.mUnreadView = convertView.findViewById(R.id.view_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo.MessageItem item = list.get(position);
        holder.mTitleTv.setText(item.messageTitle);
        holder.mDateTv.setText(item.messageDate);
        holder.mIssuerTv.setText(item.issuer);
        // readflag "1" is read; anything else shows the unread mark
        holder.mUnreadView.setVisibility("1".equals(item.readflag) ? View.INVISIBLE : View.VISIBLE);

        // Set on every bind, since a recycled row keeps the visibility it had for its last
        // position.
        holder.mChoiceCkb.setVisibility(isEdited ? View.VISIBLE : View.GONE);
        // A position missing from the map, such as a row added after initData, shows as unchecked;
        // the null check avoids unboxing a null Boolean.
        Boolean checked = isSelected.get(position);
        holder.mChoiceCkb.setChecked(checked != null && checked);
        return convertView;
    }

    class ViewHolder {
        public CheckBox mChoiceCkb;
        public TextView mTitleTv;
        public TextView mDateTv;
        public TextView mIssuerTv;
        public View mUnreadView;
    }
}
