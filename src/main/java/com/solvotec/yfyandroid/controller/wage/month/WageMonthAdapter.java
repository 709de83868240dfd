/*
 * Adapts a list of WageMonthInfo.SubsidyListEntity to a ListView. It inflates item_wage_month only
 * when no recycled row is offered, and keeps that row's two TextViews in a ViewHolder stored as
 * the view's tag, so reused rows skip findViewById. A null list counts as empty.
 */
package com.solvotec.yfyandroid.controller.wage.month;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.entity.wage.WageMonthInfo;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.List;

/**
 * Each row shows subsidyName and the formatted subsidyValue. The type passed in is only kept in
 * currentType and does not change the rows.
 */
public class WageMonthAdapter extends BaseAdapter {

    /**
     * Type codes 0 to 2; the activity's pager passes its page position straight in as one of
     * these.
     */
    public static final int WAGE_MONTH_JI_BEN = 0;
    public static final int WAGE_MONTH_BU_TIE = 1;
    public static final int WAGE_MONTH_TIAO_ZHENG = 2;

    private Context mContext;
    private int currentType;
    private List<WageMonthInfo.SubsidyListEntity> mData;

    public WageMonthAdapter(Context context, int type, List<WageMonthInfo.SubsidyListEntity> data) {
        mContext = context;
        currentType = type;
        mData = data;
        initData();
    }

    public void initData() {
        switch (currentType) {
            case WAGE_MONTH_JI_BEN:
                break;

            case WAGE_MONTH_BU_TIE:
                break;

            case WAGE_MONTH_TIAO_ZHENG:
                break;
        }
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the ListView never calls getView, which reads mData
        // without a null check.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the parent's layout parameters from the item's root
            // attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wage_month, null);
            viewHolder.tvLeft = (TextView) convertView.findViewById(R.id.wage_month_listview_left);
            viewHolder.tvRight = (TextView) convertView.findViewById(R.id.wage_month_listview_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row's left text is the subsidy name and its right text is the value formatted by
        // ToolUtils.formatMoney.
        WageMonthInfo.SubsidyListEntity info = mData.get(position);
        viewHolder.tvLeft.setText(info.subsidyName);
        viewHolder.tvRight.setText(ToolUtils.formatMoney(info.subsidyValue));

        return convertView;
    }

    private class ViewHolder {
        public TextView tvLeft;
        public TextView tvRight;
    }
}
