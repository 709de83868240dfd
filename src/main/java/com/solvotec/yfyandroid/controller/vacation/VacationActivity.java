/*
 * Shows leave applications in two tabs of a RadioGroup: the user's own ("getVacationList") and
 * those waiting for the user's approval ("getApproveList"). Each tab switch calls doTask with the
 * shared params map. onSuccess answers by building a fresh VacationAdapter from the server's
 * VacationItem list, but only for the tab that is still checked. Tapping a row opens
 * VacationDetailActivity with the item's holidayID. onCreate must find the views before initData
 * uses mListView, and initData must create the adapter before setListener, whose tab listener
 * calls adapter.notifyDataSetChanged().
 */
package com.solvotec.yfyandroid.controller.vacation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.vacation.VacationGroup;
import com.solvotec.yfyandroid.entity.vacation.VacationInfo;
import com.solvotec.yfyandroid.service.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VacationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
     /**
      * Request parameters shared by both list calls; both tabs send the same token and first-page
      * values.
      */
     public HashMap<String,Object> params;
     public User user;
    /**
     * Locally built VacationGroup rows handed to the adapter through setList; the adapter's row
     * count comes only from the list given to setNewList.
     */
    private ArrayList<VacationGroup> mData_mine = new ArrayList<VacationGroup>();

    private ArrayList<VacationGroup> mData_wait = new ArrayList<VacationGroup>();

    private ListView mListView;
    private VacationAdapter adapter;

    private RadioGroup rg_title;
    private LinearLayout mAddLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacation);
        // Dismissed in onSuccess once an answer matching the checked tab arrives.
        showProgress();
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.vacation_listview);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        mAddLl = (LinearLayout) findViewById(R.id.btn_add);
    }

    /**
     * 初始化数据及Listview数据适配
     */
    private void initData() {
        // Requires a logged-in user, because the token fields are read without a null check.
        user= UserCenter.shareInstance().getUser();
        params=new HashMap<String,Object>();
        params.put("userToken",user.userToken);
        params.put("tokenCacheKey",user.tokenCacheKey);
        // Paging values are sent as strings: the first page, seven items per page.
        params.put("pageNo","1");
        params.put("pageSize","7");
        doTask("getVacationList",params);

        // Builds three placeholder rows per tab, with state, category and day count each running
        // from 1 to 3.
        for (int i = 1; i < 4; i++) {
            VacationGroup item = new VacationGroup();
            item.state = i;
            item.category = i;
            item.data = "2011-11-1" + i;
            item.name = "王五";
            item.daynums = i;
            mData_mine.add(item);
        }

        for (int i = 1; i < 4; i++) {
            VacationGroup item = new VacationGroup();
            item.state = i;
            item.category = i;
            item.data = "2012-12-1" + i;
            item.name = "张三" + i;
            item.daynums = i;
            mData_wait.add(item);
        }
        // Until onSuccess replaces this adapter the list shows no rows, because setList does not
        // feed the adapter's count.
        adapter = new VacationAdapter(this);
        adapter.setList(mData_mine);
        mListView.setAdapter(adapter);
    }

    private void setListener() {

        // Button 1 asks for the user's own applications again, button 2 for those waiting for approval.
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.vacation_radio_btn_1:
                        showProgress();
                        doTask("getVacationList",params);
                        // setList only changes the adapter's VacationGroup list, so the rows from
                        // the last server answer stay on screen until the new answer arrives.
                        adapter.setList(mData_mine);
                        mAddLl.setVisibility(View.VISIBLE);
                        mAddLl.setEnabled(true);
                        showToast("我的申请");

                        break;
                    case R.id.vacation_radio_btn_2:
                        showProgress();
                        // These are the same keys and values initData stored, so the map is
                        // unchanged before the request.
                        params.put("userToken",user.userToken);
                        params.put("tokenCacheKey",user.tokenCacheKey);
                        params.put("pageNo","1");
                        params.put("pageSize","7");
                        doTask("getApproveList",params);
                        adapter.setList(mData_wait);
                        // INVISIBLE rather than GONE keeps the add button's space in the layout
                        // while approvals are shown.
                        mAddLl.setVisibility(View.INVISIBLE);
                        mAddLl.setEnabled(false);
                        showToast("待我审批");

                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
        // check fires the listener above, so starting with TAG 1 also sends getApproveList; an
        // answer to initData's getVacationList that arrives while this tab is checked is then
        // dropped in onSuccess.
        if (getIntent().getIntExtra("TAG", 0) == 1) {
            rg_title.check(R.id.vacation_radio_btn_2);
        }
        mListView.setOnItemClickListener(this);
    }

    public void addOnClick(View v) {
       showToast("添加申请");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showToast("" + position);
        Intent intent = new Intent();
        // The cast matches getItem, which returns entries of the server list set by setNewList.
        intent.putExtra("holidayId", ((VacationInfo.VacationItem) adapter.getItem(position)).holidayID);
        presentController(VacationDetailActivity.class, intent);
    }

    @Override
    public void onSuccess(String Method,Response result) {
        super.onSuccess(Method,result);
        // Matches the method name that was passed to doTask. A list is shown only while its tab
        // is checked, so a late answer for the other tab does not replace it.
        if(Method.contentEquals("getVacationList") && rg_title.getCheckedRadioButtonId() != R.id.vacation_radio_btn_2){
            showToast(result.message);
            VacationInfo vacationInfo=(VacationInfo)result.data;
            List<VacationInfo.VacationItem> list=vacationInfo.list;
            // A new adapter replaces the old one instead of updating it, so the field now points
            // at this instance and later tab switches act on it.
            adapter = new VacationAdapter(this);
            adapter.setNewList(list);
            mListView.setAdapter(adapter);
            log("获取详情->" + result.data.toString());
            // An answer dropped by these checks leaves the progress shown, for the request of the
            // checked tab to dismiss.
            dismissProgress();

        }else if(Method.contentEquals("getApproveList") && rg_title.getCheckedRadioButtonId() == R.id.vacation_radio_btn_2){
            showToast(result.message);
            VacationInfo vacationInfo=(VacationInfo)result.data;
            List<VacationInfo.VacationItem> list=vacationInfo.list;
            adapter = new VacationAdapter(this);
            adapter.setNewList(list);
            mListView.setAdapter(adapter);
            log("审批列表->" + result.data.toString());
            dismissProgress();

        }
    }
}
