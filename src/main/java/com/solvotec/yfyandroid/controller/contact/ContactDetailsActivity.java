/*
 * Shows the staff of one department in a list and lets the user search people by name, opening a
 * detail dialog for a tapped person. On start it reads the department id and name from the
 * launching Intent and sends a getEmployeeForSection request through doTask. It sends a
 * searchContactPerson request when the keyboard's search action fires. Both replies come back to
 * onSuccess keyed by method name, and each installs a fresh adapter and item-click listener on the
 * same list view, so whichever reply arrived last decides what the list shows and what a tap
 * opens. The progress indicator is shown before each request and dismissed in onSuccess once the
 * list is bound.
 */
package com.solvotec.yfyandroid.controller.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.yfyandroid.R;
import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.common.widget.RoundImage;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.contact.EmployeeForSectionInfo;
import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;
import java.util.List;

public class ContactDetailsActivity extends BaseActivity {

    // 获取根据部门id获取部门人员列表
    public List<EmployeeForSectionInfo.EmployeeForSectionItem> list;
    private ListView listview;
    /**
     * Department adapter, kept as a field so the item-click listener set in the department branch
     * reads rows from it; the search branch builds its own local adapter instead.
     */
    private ContactAdapter adapter;

    /**
     * 搜索数量
     */

    public TextView textSize;
    /**
     * Bar holding the search result count; it is looked up and made visible only when a search
     * reply arrives.
     */
    public LinearLayout searchSize;
    public LinearLayout businessCard;
    /**
     * Request parameters; each request builds a new map and assigns it here, so the search request
     * carries no deptId and the department request carries no name.
     */
    public HashMap<String, Object> params;
    /**
     * Logged-in user from UserCenter, whose two token fields are copied into every request.
     */
    public User user;
    /**
     * 电话号码
     */
    public TextView empMP;
    /**
     * 个人头像
     */
    public RoundImage icon;
    /**
     * 姓名
     */
    public TextView name;
    /**
     * 岗位
     */
    public TextView department;
    /**
     * 公司
     */
    public TextView company;
    /**
     * 关键字查询
     */
    public EditText keyword;
    /**
     * 根据部门iD
     */
    public long deptId;
    /**
     * 头部名称
     */
    public String title;
    public String url;
    /**
     * Most recently opened detail dialog; a dialog's close icon dismisses whatever this field
     * refers to at click time, which is the dialog opened by the latest tap.
     */
    public android.app.AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up ed_keyword in it.
        setContentView(R.layout.activity_contact_search);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("deptName");
        // Falls back to the current field value, 0 on a fresh activity, when the Intent carries no
        // deptId.
        deptId = intent.getLongExtra("deptId", deptId);
        setBackTitle(title);
        // The progress shown here and after a search is dismissed in onSuccess, after the list has
        // been bound.
        showProgress();
        user = UserCenter.shareInstance().getUser();
        params = new HashMap<String, Object>();
        params.put("userToken", user.userToken);
        params.put("tokenCacheKey", user.tokenCacheKey);
        params.put("deptId", deptId);
        // Asynchronous request; its reply reaches onSuccess with the same method string, which
        // selects the branch there.
        doTask("getEmployeeForSection", params);
        keyword = (EditText) findViewById(R.id.ed_keyword);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are ignored. Returning false also leaves the action to the
                // default handling, so the event is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    params = new HashMap<String, Object>();
                    params.put("userToken", user.userToken);
                    params.put("tokenCacheKey", user.tokenCacheKey);
                    params.put("name", keyword.getText());
                    doTask("searchContactPerson", params);
                    showProgress();

                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String method, Response result) {
        super.onSuccess(method, result);
        if (method.contentEquals("searchContactPerson")) {
            final SearchContactPersonInfo searchContactPersonInfo = (SearchContactPersonInfo) result.data;
            // Local list that shadows the field, so the department list stored in the field is
            // left as it was.
            final List<SearchContactPersonInfo.SearchContactPersonItem> list = searchContactPersonInfo.listO;
            listview = (ListView) findViewById(R.id.listview);
            searchSize = (LinearLayout) findViewById(R.id.search_size);

            searchSize.setVisibility(View.VISIBLE);
            textSize = (TextView) findViewById(R.id.text_size);
            // Count label, e.g. 3 results give "共3条搜索结果"; an empty reply gives 0.
            textSize.setText("共" + list.size() + "条搜索结果");
            // The adapter sorts this list in place in its constructor; the count above is the same
            // before and after sorting.
            final SearchContactPersonAdapter adapter = new SearchContactPersonAdapter(ContactDetailsActivity.this,
                    listview, list);
            listview.setAdapter(adapter);
            dismissProgress();
            // Replaces any listener from the department branch, so after a search, taps resolve
            // against the search adapter.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // getItem reads the adapter's sorted list, so position matches the row the
                    // user sees.
                    final SearchContactPersonInfo.SearchContactPersonItem item = (SearchContactPersonInfo.SearchContactPersonItem) adapter
                            .getItem(position);
                    alertDialog = new AlertDialog.Builder(ContactDetailsActivity.this).create();
                    // Content is set only after show(), so this layout replaces the one
                    // AlertDialog installs when first shown.
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.activity_contact_details);
                    TextView empName = (TextView) window.findViewById(R.id.item_text_01);
                    TextView deptName = (TextView) window.findViewById(R.id.item_text_02);
                    TextView stationName = (TextView) window.findViewById(R.id.item_text_03);
                    URLImageView empImgUrl = (URLImageView) window.findViewById(R.id.item_icon);
                    // The leader value is placed in the text_name view of the dialog layout.
                    TextView leader = (TextView) window.findViewById(R.id.text_name);
                    TextView officeLocation = (TextView) window.findViewById(R.id.text_office);
                    TextView empMP = (TextView) window.findViewById(R.id.text_phone_number);
                    TextView empEmail = (TextView) window.findViewById(R.id.text_mailbox);
                    empName.setText(item.empName);
                    deptName.setText(item.deptName);
                    stationName.setText(item.stationName);
                    empImgUrl.loadURL(item.empImgUrl, R.drawable.icon_portrait_default);
                    leader.setText(item.leader);
                    officeLocation.setText(item.officeLocation);
                    empMP.setText(item.empMP);
                    empEmail.setText(item.empEmail);
                    ImageView dele=(ImageView)window.findViewById(R.id.contact_iv_delete);
                    ImageView phone=(ImageView)window.findViewById(R.id.contact_iv_phone);
                    // The view with id contact_iv_information sends SMS, and contact_iv_wechat
                    // opens email.
                    ImageView email=(ImageView)window.findViewById(R.id.contact_iv_wechat);
                    ImageView sms=(ImageView)window.findViewById(R.id.contact_iv_information);
                    sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Number and address are read back from the dialog's text views, so
                            // each action uses exactly what is displayed; the SMS body starts
                            // empty.
                            sendSMS(empMP.getText().toString(), "");

                        }
                    });
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone(empMP.getText().toString());

                        }
                    });
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Subject and body are both empty here, whereas the department branch
                            // pre-fills the subject.
                            sendEMail(empEmail.getText().toString(), "", "");

                        }
                    });
                    dele.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses through the field, which points at this dialog unless
                            // another one has been opened since.
                            alertDialog.dismiss();

                        }
                    });

                }
            });
            // Logs the raw reply after the list has been bound.
            log("搜索人名->" + result.data.toString());
        } else if (method.contentEquals("getEmployeeForSection")) {
            EmployeeForSectionInfo employeeForSectionInfo = (EmployeeForSectionInfo) result.data;
            // Stored in the field, unlike the search branch, so the department list stays
            // reachable after later searches replace the view's adapter.
            list = employeeForSectionInfo.listInfo;
            listview = (ListView) findViewById(R.id.listview);
            // Overwrites the adapter field; the search result counter bar is not touched in this
            // branch.
            adapter = new ContactAdapter(ContactDetailsActivity.this, listview, list);
            listview.setAdapter(adapter);
            dismissProgress();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Reads from the adapter field, which is only ever assigned in this branch.
                    final EmployeeForSectionInfo.EmployeeForSectionItem item = (EmployeeForSectionInfo.EmployeeForSectionItem) adapter
                            .getItem(position);
                    // Same dialog setup as the search branch, filled from a department item.
                    alertDialog = new AlertDialog.Builder(ContactDetailsActivity.this).create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.activity_contact_details);
                    TextView empName = (TextView) window.findViewById(R.id.item_text_01);
                    TextView deptName = (TextView) window.findViewById(R.id.item_text_02);
                    TextView stationName = (TextView) window.findViewById(R.id.item_text_03);
                    URLImageView empImgUrl = (URLImageView) window.findViewById(R.id.item_icon);
                    TextView leader = (TextView) window.findViewById(R.id.text_name);
                    TextView officeLocation = (TextView) window.findViewById(R.id.text_office);
                    TextView empMP = (TextView) window.findViewById(R.id.text_phone_number);
                    TextView empEmail = (TextView) window.findViewById(R.id.text_mailbox);
                    empName.setText(item.empName);
                    deptName.setText(item.deptName);
                    stationName.setText(item.stationName);
                    empImgUrl.loadURL(item.empImgUrl, R.drawable.icon_portrait_default);
                    leader.setText(item.leader);
                    officeLocation.setText(item.officeLocation);
                    empMP.setText(item.empMP);
                    empEmail.setText(item.empEmail);
                    ImageView dele=(ImageView)window.findViewById(R.id.contact_iv_delete);
                    ImageView phone=(ImageView)window.findViewById(R.id.contact_iv_phone);
                    ImageView email=(ImageView)window.findViewById(R.id.contact_iv_wechat);
                    ImageView sms=(ImageView)window.findViewById(R.id.contact_iv_information);
                    sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendSMS(empMP.getText().toString(), "");

                        }
                    });
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPhone(empMP.getText().toString());

                        }
                    });
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens mail with the subject "您好" and an empty body.
                            sendEMail(empEmail.getText().toString(), "您好", "");

                        }
                    });
                    dele.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    });

                }
            });
            // Logs the department reply after binding, as the search branch does.
            log("根据部门id获取部门人员列表->" + result.data.toString());
        }
    }

}
