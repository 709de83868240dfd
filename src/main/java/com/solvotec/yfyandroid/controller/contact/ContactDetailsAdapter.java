/*
 * Turns a department list into letter-grouped rows that use one shared contact layout. The order
 * is fixed once, in the constructor. After that, every header decision and every index-bar lookup
 * recomputes the letter from deptName through getFirstChar, so they follow whatever order the list
 * has at that moment. Rows hide the layout's person-only views on every bind.
 */
package com.solvotec.yfyandroid.controller.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.TextToPinyin.PingYinUtil;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.contact.SectionInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一级部门列表。部门按名称的拼音排序，首字母变化的行上方显示字母标题，
 * 右侧字母栏通过 getPositionForSection 跳到对应字母的第一个部门。
 */
public class ContactDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<SectionInfo.SectionItem> list;

    /**
     * Sorts the given list in place, like the sibling adapters, so getItem positions follow the
     * sorted order.
     */
    public ContactDetailsAdapter(Context context, ListView listview, List<SectionInfo.SectionItem> list) {
        this.context = context;
        this.list = list;
        //按部门名称的拼音字母排序
        Collections.sort(list, new Comparator<SectionInfo.SectionItem>() {
            @Override
            public int compare(SectionInfo.SectionItem lhs, SectionInfo.SectionItem rhs) {
                // Ties keep their input order, because Collections.sort is stable.
                return PingYinUtil.compare(lhs.deptName, rhs.deptName);
            }
        });
    }

    @Override
    public int getCount() {
        // list is non-null here, since sorting it in the constructor would already have thrown on
        // null.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        SectionInfo.SectionItem item = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            // The tag is set before the views are looked up; it is the same holder object, so the
            // fields filled in after it still reach later binds.
            convertView.setTag(holder);
            holder.item_icon = (URLImageView) convertView.findViewById(R.id.item_icon);
            holder.item_text_01 = (TextView) convertView.findViewById(R.id.item_text_01);
            holder.item_text_03 = (TextView) convertView.findViewById(R.id.item_text_03);
            holder.item_view = convertView.findViewById(R.id.item_view);
            holder.title = convertView.findViewById(R.id.title);
            holder.item_text_view = convertView.findViewById(R.id.view);
            holder.item_text_04 = convertView.findViewById(R.id.item_text_04);
            holder.item_text_05 = convertView.findViewById(R.id.item_text_05);
            holder.item_text_06 = convertView.findViewById(R.id.item_text_06);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 部门行只用字母标题和 item_text_03，头像、部门标题和人员信息每次都隐藏
        holder.item_icon.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.item_text_view.setVisibility(View.GONE);
        holder.item_text_04.setVisibility(View.GONE);
        holder.item_text_05.setVisibility(View.GONE);
        holder.item_text_06.setVisibility(View.GONE);

        // 第一行和首字母变化的行显示字母标题
        String catalog = getFirstChar(item.deptName);
        // Compares against the previous row's letter. For example, sorted rows with letters B, B,
        // C show headers "B" and "C" on rows 0 and 2, and none on row 1. position == 0
        // short-circuits before list.get(-1) could be reached.
        if (position == 0 || !catalog.equals(getFirstChar(list.get(position - 1).deptName))) {
            holder.item_text_01.setVisibility(View.VISIBLE);
            holder.item_view.setVisibility(View.VISIBLE);
            holder.item_text_01.setText(catalog);
        } else {
            // Both views must be hidden, because a recycled row may have shown a header for its
            // previous position.
            holder.item_text_01.setVisibility(View.GONE);
            holder.item_view.setVisibility(View.GONE);
        }
        holder.item_text_03.setText(item.deptName);

        return convertView;
    }

    /**
     * 第一个首字母等于 section（字母栏的 'A'-'Z' 或 '#'）的行，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // Takes the single letter or '#' from getFirstChar and compares its char code with
            // section, so section must be passed as a char value such as 'A'.
            char firstChar = getFirstChar(list.get(i).deptName).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 means no department starts with that letter; callers must check for it before using
        // the result as a position.
        return -1;
    }

    /**
     * 部门名称拼音的首字母（大写 A-Z），其余情况（数字、符号、空）为 "#"，和字母栏一致
     */
    public String getFirstChar(String deptName) {
        // Relies on converterToFirstSpell returning at least one character. For example, a
        // spelling that starts with "z" becomes "Z", while a leading digit or symbol gives "#".
        char c = Character.toUpperCase(PingYinUtil.converterToFirstSpell(deptName).charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }

    private class ViewHolder {
        public URLImageView item_icon;
        public TextView item_text_01;
        public TextView item_text_03;
        public View item_text_04;
        public View item_text_05;
        public View item_text_06;
        public View item_view;
        public View title;
        public View item_text_view;
    }
}
