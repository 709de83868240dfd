/*
 * Binds contact search results into item_contact rows grouped under headers. The constructor sorts
 * the given list in place with PinyinComparatorthree. getView then compares each row with the one
 * before it: a letter header appears when the first letter of the department name changes, and a
 * department title appears when the department name itself changes. getFirstChar turns a string's
 * first character into an uppercase letter through pinyin4j, or "#" when no letter applies.
 */
package com.solvotec.yfyandroid.controller.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.common.TextToPinyin.PingYinUtil;
import com.solvotec.yfyandroid.common.TextToPinyin.PinyinComparatorthree;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;

import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SearchContactPersonAdapter extends BaseAdapter {

    private Context context;
    public List<SearchContactPersonInfo.SearchContactPersonItem> list;

    /**
     * The listview argument is not stored. Sorting mutates the caller's list, so after
     * construction the caller and this adapter see the same reordered list.
     */
    public SearchContactPersonAdapter(Context context, ListView listview, List<SearchContactPersonInfo.SearchContactPersonItem> list) {
        this.context = context;
        this.list = list;
        Collections.sort(list,new PinyinComparatorthree());
    }

    @Override
    public int getCount() {
        return  list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, not values taken from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final  SearchContactPersonInfo.SearchContactPersonItem item = list.get(position);
        // A new row inflates item_contact and caches its views in a ViewHolder tag; a recycled row
        // reuses that holder, which is why each branch below sets visibility both ways.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            convertView.setTag(holder);
            holder.item_icon = (URLImageView) convertView.findViewById(R.id.item_icon);
            holder.item_text_01 = (TextView) convertView.findViewById(R.id.item_text_01);
            holder.item_text_02 = (TextView) convertView.findViewById(R.id.item_text_02);
            holder.item_text_03 = (TextView) convertView.findViewById(R.id.item_text_03);
            holder.item_text_04 = (TextView) convertView.findViewById(R.id.item_text_04);
            holder.item_text_05 = (TextView) convertView.findViewById(R.id.item_text_05);
            holder.item_text_06 = (TextView) convertView.findViewById(R.id.item_text_06);
            holder.item_text_view = convertView.findViewById(R.id.view);
            holder.item_view = convertView.findViewById(R.id.item_view);
            holder.size=(TextView) convertView.findViewById(R.id.size);
            holder.title = (RelativeLayout) convertView.findViewById(R.id.title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_icon.loadURL(item.empImgUrl, R.drawable.icon_portrait_default);

        // The header letter comes from the department name, not the employee name; a null or empty
        // department gives "#".
        String catalog = getFirstChar(item.deptName).toUpperCase();
        // A null department name is compared as "", like the previous row's below.
        String deptName= list.get(position).deptName == null ? "" : list.get(position).deptName;


        // The first row always shows both its letter and its department name, recycled views included.
        if (position == 0) {
            holder.item_text_01.setVisibility(View.VISIBLE);
            holder.item_view.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.item_text_view.setVisibility(View.VISIBLE);
            holder.item_text_01.setText(catalog);
            holder.item_text_02.setText(item.deptName);
            holder.size.setText("");
        } else {
            // Previous row's letter, computed the same way, so consecutive rows with one letter
            // share a single header.
            String lastCatalog = getFirstChar( list.get(position - 1).deptName).toUpperCase();
            String lastdeptName;
            if (list.get(position - 1).deptName == null || list.get(position - 1).deptName.equals("")) {
                lastdeptName = "";
            } else {
                lastdeptName = list.get(position - 1).deptName;
            }
            if (catalog.equals(lastCatalog)) {
                holder.item_text_01.setVisibility(View.GONE);
                holder.item_view.setVisibility(View.GONE);
            } else {
                holder.item_text_01.setVisibility(View.VISIBLE);
                holder.item_view.setVisibility(View.VISIBLE);

                holder.item_text_01.setText(catalog);
            }

            // Example: rows with departments A, A, B show the department title on rows 0 and 2
            // only; a null and an empty name compare equal here.
            if (deptName.equals(lastdeptName)) {
                holder.title.setVisibility(View.GONE);
                holder. item_text_view.setVisibility(View.GONE);
                holder. item_text_view.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.item_text_02.setText(deptName);
                holder.item_text_view.setVisibility(View.VISIBLE);
            }
        }
        holder.item_text_06.setVisibility(View.GONE);
        // The icon view is tagged with the URL it was asked to load.
        holder.item_icon.setTag( item.empImgUrl);
        holder.item_text_05.setVisibility(View.GONE);
        holder.item_text_03.setText(item.empName);
        holder.item_text_04.setText(item.stationName);

        return convertView;
    }
    public Object[] getSections() {
        return null;
    }

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {

        for (int i = 0; i < list.size(); i++) {
            String sortStr = PingYinUtil.converterToFirstSpell(list.get(i).deptName).substring(0, 1);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Null or empty input gives "#". A character pinyin4j can read gives the first letter of its
     * first reading, uppercased by subtracting 32 (e.g. 'w' 119 becomes 'W' 87). Otherwise a–z is
     * raised to A–Z and kept, and anything else, such as a digit, gives "#".
     */
    public String getFirstChar(String string) {
        char c;
        String result;
        if (string == null || string.equals(""))
            return "#";

        c = string.charAt(0);
        String[] array = PinyinHelper.toHanyuPinyinStringArray(c);
        if (array == null) {
            if (c >= 97 && c <= 122)
                c -= 32;
            if (c >= 65 && c <= 90) {
                result = String.valueOf(c);
            } else {
                result = "#";
            }
        } else {
            result = String.valueOf((char) (array[0].charAt(0) - 32));
        }

        if (result == null) {
            result = "?";
        }
        return result;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {

        public TextView item_text_01;
        public URLImageView item_icon;
        public TextView item_text_02;
        public TextView item_text_03;
        public TextView item_text_04;
        public TextView item_text_05;
        public TextView item_text_06;
        public View item_text_view;
        public View item_view;
        public TextView size;
        public RelativeLayout title;


    }
}
