/*
 * Binds a list of employee items to list rows, showing each person's avatar, name and station
 * while hiding the row's other views. The constructor sorts the given list in place by pinyin
 * order before any row is drawn, so getItem and getItemId positions refer to the sorted order.
 * getFirstChar maps a name to an uppercase index letter or "#".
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
import com.solvotec.yfyandroid.common.TextToPinyin.PinyinComparatortwo;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.contact.EmployeeForSectionInfo;

import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 企业通讯录
 */
public class ContactAdapter extends BaseAdapter{

    private Context context;
    public List<EmployeeForSectionInfo.EmployeeForSectionItem> list;

    public ContactAdapter(Context context,ListView listview,List<EmployeeForSectionInfo.EmployeeForSectionItem> list) {
        this.context = context;

        // The caller's list object is kept and reordered in place by the sort below, so the caller
        // sees the sorted order too.
        this.list = list;
        //按名字的拼音字母排序
        Collections.sort(list, new PinyinComparatortwo());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position in the sorted list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final EmployeeForSectionInfo.EmployeeForSectionItem item = list.get(position);
        // A new row is inflated only when there is no recycled view; its ViewHolder is stored as
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact,null);
            convertView.setTag(holder);
            holder.item_icon= (URLImageView) convertView.findViewById(R.id.item_icon);
            holder.item_text_01 = (TextView) convertView.findViewById(R.id.item_text_01);
            holder.item_text_02 = (TextView) convertView.findViewById(R.id.item_text_02);
            holder.item_text_03 = (TextView) convertView.findViewById(R.id.item_text_03);
            holder.item_text_04 = (TextView) convertView.findViewById(R.id.item_text_04);
            holder.item_text_05 = (TextView) convertView.findViewById(R.id.item_text_05);
            holder.item_text_view = convertView.findViewById(R.id.view);
            holder.item_view = convertView.findViewById(R.id.item_view);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These views are hidden on every bind, so a recycled row always shows only the icon, name
        // and station.
        holder.item_text_01.setVisibility(View.GONE);
        holder.item_view.setVisibility(View.GONE);
        holder.item_text_02.setVisibility(View.GONE);
        holder.item_text_view.setVisibility(View.GONE);
        holder.item_text_05.setVisibility(View.GONE);

        // The icon view is tagged with the current URL for the row being bound.
        holder.item_icon.setTag(item.empImgUrl);
        //复用的视图也要加载当前人员的头像
        holder.item_icon.loadURL(item.empImgUrl,R.drawable.icon_portrait_default);
        holder.item_text_03.setText(item.empName);
        holder.item_text_04.setText(item.stationName);


        return convertView;
    }

    /**
     * 取名子第一个字符的拼音
     */
    public String getFirstChar(String str){
        // Null or empty names fall into the "#" group.
        if (str == null || str.equals("")) {
            return "#";
        }

        String c = null;

        char ch = str.charAt(0);

        //首先尝试作为汉字查询拼音
        String[] array = PinyinHelper.toHanyuPinyinStringArray(ch);
        // A null result means the character has no Chinese reading, so it is treated as a Latin
        // letter or a symbol.
        if (array == null) {
            if(ch>='a' && ch<='z') {
                // Lowercase ASCII is shifted to uppercase: 'b' (98) minus 32 gives 66, 'B'.
                ch = (char)(ch-32);
            }
            if (ch>='A' && ch<='Z') {
                c = String.valueOf(ch);
            } else {
                c = "#";
            }
        } else {
            // Takes the first letter of the first reading and uppercases it by subtracting 32, so
            // a reading starting with 'z' yields "Z".
            c = String.valueOf((char)(array[0].charAt(0)-32));
        }

        if (c == null) {
            c = "?";
        }

        return c;
    }

    /**
     * Caches a row's child views so getView looks them up once per inflated row.
     */
    private class ViewHolder {
        public URLImageView item_icon;
        public TextView item_text_01;
        public TextView item_text_02;
        public TextView item_text_03;
        public TextView item_text_04;
        public TextView item_text_05;
        public View item_text_view;
        public View item_view;
    }

}
