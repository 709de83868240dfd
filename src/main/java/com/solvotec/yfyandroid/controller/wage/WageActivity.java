/*
 * Shows cached years and months at once, then refreshes them from the server in two stages: one
 * request for the year list, then one months request per year. mYearIndex is the shared cursor.
 * The year-list answer resets it to 0, each months answer or error advances it, and
 * requestNextYear dismisses progress once it passes the last year. Each good answer is cached
 * under a per-user key, and every change redraws the list, expanding each year that has months.
 */
package com.solvotec.yfyandroid.controller.wage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.IConstant;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.controller.wage.month.WageMonthActivity;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.wage.WageInfo;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工资列表
 * getWageList gives the years; each year's months come from getWageListForYear, asked one year
 * after the other so every answer belongs to the year at mYearIndex. A month opens
 * WageMonthActivity with its "yyyy-MM" datetime.
 */
public class WageActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Read once in onCreate; its token pair goes into every request and its guid into every cache
     * key.
     */
    private User user;

    private ExpandableListView mListView;
    private WageAdapter mAdapter;

    /** 年份列表，及每年的月工资 */
    private List<String> mYears = new ArrayList<>();
    /**
     * Keyed by year string. A year with no entry has no children yet, while an empty list means
     * the server returned no months for it.
     */
    private HashMap<String, List<WageInfo.WageItem>> mMonths = new HashMap<>();

    /** 正在请求月列表的年份下标 */
    private int mYearIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage);

        user = UserCenter.shareInstance().getUser();
        // initView must come first, because readCache ends in updateList, which needs mAdapter and
        // mListView.
        initView();
        // Cached years and months are shown at once; the answers replace them.
        readCache();
        // Progress stays up across the whole chain of requests, until requestNextYear runs past
        // the last year.
        initData();
    }

    private void initView() {
        setBackTitle("我的工资");
        mListView = (ExpandableListView) findViewById(R.id.wage_expandable);
        mListView.setEmptyView(findViewById(R.id.wage_tv_empty));
        mAdapter = new WageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(this);
    }

    private void initData() {
        showProgress();
        doTask("getWageList", getTokenParams());
    }

    /**
     * 用户令牌参数
     */
    private HashMap<String, Object> getTokenParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        return params;
    }

    /**
     * 请求下一年的月列表，全部请求完毕后关闭进度框
     */
    private void requestNextYear() {
        // An empty year list ends the chain at once and closes the progress that initData opened.
        if (mYearIndex >= mYears.size()) {
            dismissProgress();
            return;
        }
        HashMap<String, Object> params = getTokenParams();
        // onSuccess reads the same index to know which year an answer belongs to, so the index
        // must not move until that answer or its error arrives.
        params.put("year", mYears.get(mYearIndex));
        doTask("getWageListForYear", params);
    }

    /**
     * The year list is kept under "wage_year" + the user's guid, and each year's months under
     * "wage_year" + year + guid, so users never share an entry.
     */
    private String getCacheKey(String year) {
        return IConstant.WAGE_YEAR + year + user.userGuid;
    }

    @SuppressWarnings("unchecked")
    private void readCache() {
        // The entry is expected to be the WageInfo<String> that onSuccess stored under the same
        // key.
        WageInfo<String> yearInfo = (WageInfo<String>) UserCenter.shareInstance().getCacheObject(getCacheKey(""));
        if (yearInfo == null || yearInfo.Salarylist == null) {
            return;
        }
        // Copied into a new list, so later changes to mYears leave the cached object as it was.
        mYears = new ArrayList<>(yearInfo.Salarylist);
        for (String year : mYears) {
            WageInfo<WageInfo.WageItem> monthInfo =
                    (WageInfo<WageInfo.WageItem>) UserCenter.shareInstance().getCacheObject(getCacheKey(year));
            if (monthInfo != null && monthInfo.Salarylist != null) {
                // A year without a cached months entry stays out of mMonths and shows with no
                // children.
                mMonths.put(year, monthInfo.Salarylist);
            }
        }
        updateList();
    }

    /**
     * 刷新列表，有月份的年份展开
     */
    private void updateList() {
        // Group and child counts come straight from mYears and mMonths, so this notify must follow
        // every change to them.
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mYears.size(); i++) {
            // Groups are only ever expanded here, so a group the user collapsed opens again on the
            // next refresh if it has months.
            if (mAdapter.getChildrenCount(i) > 0) {
                mListView.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Same lookup as getChildView, through mYears and then mMonths.
        WageInfo.WageItem item = (WageInfo.WageItem) mAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent();
        intent.putExtra("datetime", item.datetime);
        presentController(WageMonthActivity.class, intent);
        // true marks the click as handled.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("getWageList")) {
            WageInfo<String> info = (WageInfo<String>) result.data;
            // Replaced rather than merged, so the fresh list fully takes over from the cached one;
            // mMonths keeps cached months for years that are still listed.
            mYears = new ArrayList<>();
            if (info != null && info.Salarylist != null) {
                mYears.addAll(info.Salarylist);
                //把本次请求得到的年份缓存
                UserCenter.shareInstance().setCacheObject(getCacheKey(""), info);
            }
            // Redraws first, so the new years appear with any cached months before their month
            // requests return.
            updateList();

            // Restarts the chain from the first year of this fresh list.
            mYearIndex = 0;
            requestNextYear();
        } else if (method.contentEquals("getWageListForYear")) {
            WageInfo<WageInfo.WageItem> info = (WageInfo<WageInfo.WageItem>) result.data;
            // Only one months request is out at a time, so the year at the current index is the
            // one this answer was asked for.
            String year = mYears.get(mYearIndex);
            List<WageInfo.WageItem> list = new ArrayList<>();
            if (info != null && info.Salarylist != null) {
                list.addAll(info.Salarylist);
                // Only non-null answers are cached, but a null answer still replaces that year's
                // months with an empty list, so the year then shows no months.
                UserCenter.shareInstance().setCacheObject(getCacheKey(year), info);
            }
            mMonths.put(year, list);
            updateList();
            // Moves on, then asks for the next year or finishes the chain.
            mYearIndex++;
            requestNextYear();
        }
    }

    @Override
    public void onError(String method, Response result) {
        super.onError(method, result);
        // A year that fails keeps its cached months; the other years are still asked for.
        if (method.contentEquals("getWageListForYear")) {
            // Moves past the failed year just as a success would.
            mYearIndex++;
            if (mYearIndex < mYears.size()) {
                // Progress is shown again only if another year remains; otherwise requestNextYear
                // dismisses it.
                showProgress();
            }
            requestNextYear();
        }
    }

    /**
     * Groups are the years, children the months of each year with the amount paid.
     */
    private class WageAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mYears.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A year with no entry in mMonths gives 0 children.
            List<WageInfo.WageItem> list = mMonths.get(mYears.get(groupPosition));
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mYears.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Only reached for child positions that getChildrenCount allowed, so the year has a
            // list here.
            return mMonths.get(mYears.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WageActivity.this).inflate(R.layout.item_wage_group, parent, false);
            }
            // Looked up on every bind, because the group row keeps no holder.
            TextView tvYear = (TextView) convertView.findViewById(R.id.wage_tv_year);
            tvYear.setText(mYears.get(groupPosition) + "年");
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WageActivity.this).inflate(R.layout.item_wage_child, parent, false);
                holder.tvMonth = (TextView) convertView.findViewById(R.id.wage_tv_month);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.wage_tv_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WageInfo.WageItem item = (WageInfo.WageItem) getChild(groupPosition, childPosition);
            // "2016-03" 显示为 "3月"
            String month = item.datetime.substring(item.datetime.indexOf('-') + 1);
            holder.tvMonth.setText(Integer.parseInt(month) + "月");
            holder.tvAmount.setText(ToolUtils.formatMoney(item.payAmount));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or onChildClick would not be called.
            return true;
        }
    }

    private class ViewHolder {
        public TextView tvMonth;
        public TextView tvAmount;
    }
}
