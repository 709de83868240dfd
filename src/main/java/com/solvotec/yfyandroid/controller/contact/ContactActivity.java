/*
 * Shows the company directory screen. On creation it requests the first-level department list with
 * the signed-in user's token, fills the header card with the user's own avatar, name, company and
 * department, and wires up a search box. Replies are handled in onSuccess, which branches on the
 * method name that was passed to doTask. The department reply fills the list and opens a
 * department's page on tap; the search reply swaps in a person list whose taps open a detail
 * dialog with call, SMS and email buttons. The letter bar scrolls to the first department entry
 * for a touched letter.
 */
package com.solvotec.yfyandroid.controller.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solvotec.yfyandroid.common.widget.LetterBarView;
import com.solvotec.yfyandroid.common.widget.RoundImage;
import com.solvotec.yfyandroid.common.widget.URLImageView;
import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;
import com.solvotec.yfyandroid.entity.contact.SectionInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.service.Response;

import java.util.HashMap;
import java.util.List;

/**
 * 企业通讯录
 */
public class ContactActivity extends BaseActivity implements  LetterBarView.OnTouchingLetterChangedListener{

    /**
     * Request parameters; each search replaces this with a new map so the added name key belongs
     * only to that search.
     */
    public HashMap<String ,Object> params;
    /**
     * Holds the first-level departments from the section reply; the search branch uses its own
     * local list, so this keeps the department list.
     */
    public List<SectionInfo.SectionItem> list;
    public RoundImage icon;
    public TextView name,company,department;
    public User user;
    public String url;
    public EditText keyword;
    public LinearLayout businessCard,searchSize;
    public TextView textSize;
    /**
     * Points at the most recently opened detail dialog; its close button dismisses whatever dialog
     * this field references at click time.
     */
    public AlertDialog alertDialog;
    private ListView listview;
    /**
     * Assigned only by the department reply; search results use a separate local adapter, so
     * letter-bar lookups always run against the department adapter.
     */
    private ContactDetailsAdapter adapter;
    private LetterBarView letterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
    }

    private void initView() {
        setBackTitle(R.string.home_menu_06);
        // Dismissed in onSuccess once the department list has been bound.
        showProgress();
        user = UserCenter.shareInstance().getUser();
        params = new HashMap<String,Object>();
        params.put("userToken",user.userToken);  //用户令牌
        params.put("tokenCacheKey",user.tokenCacheKey);  //TOKEN编号
        // The getContactSectionList branch of onSuccess handles the reply and builds the list view
        // from it.
        doTask("getContactSectionList",params);
        //获取用户信息
        URLImageView icon = (URLImageView) findViewById(R.id.item_icon);
        UserInfo userInfo = UserCenter.shareInstance().getUserInfo();
        //本地获取头像
        if (!TextUtils.isEmpty(userInfo.UserBascicInfo.icon_path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(userInfo.UserBascicInfo.icon_path);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

            icon.setImageDrawable(drawable);
        } else {
            //从网络获取头像
            if (isNetworkAvailable()) {
                // Without a network connection nothing is loaded into the icon.
                icon.loadURL(userInfo.UserBascicInfo.userImgUrl, R.drawable.icon_portrait_default);
            }
        }
        letterView = (LetterBarView)findViewById(R.id.letterView);
        letterView.setOnTouchingLetterChangedListener(this);
        //工作属性
        name = (TextView) findViewById(R.id.item_text_03);
        company = (TextView) findViewById(R.id.item_text_04);
        department = (TextView) findViewById(R.id.item_text_05);

        name.setText(userInfo.UserBascicInfo.userName);
        company.setText(userInfo.UserBascicInfo.entName);
        department.setText(userInfo.UserBascicInfo.department);
        //搜索框
        keyword = (EditText) findViewById(R.id.ed_keyword);
        businessCard = (LinearLayout) findViewById(R.id.business_card);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action sends a request; the name value is the field's Editable,
                // not a String.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    params = new HashMap<String,Object>();
                    params.put("userToken",user.userToken);  //用户令牌
                    params.put("tokenCacheKey",user.tokenCacheKey);  //TOKEN编号
                    params.put("name",keyword.getText());  //名称
                    doTask("searchContactPerson",params);
                    showProgress();
                }
                // These run for every editor action, not only search, and nothing in this class
                // makes the card or letter bar visible again.
                businessCard.setVisibility(View.GONE);
                letterView.setVisibility(View.GONE);
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }

        });
    }

    @Override
    public void onSuccess(String method,Response result){
        super.onSuccess(method,result);
        // Branches on the method name given to doTask, so the strings here must match the ones
        // used in the requests.
        if (method.contentEquals("getContactSectionList")) {
            SectionInfo sectionInfo = (SectionInfo) result.data;
            list = sectionInfo.listFirstDept;

            listview = (ListView) findViewById(R.id.listview);
            adapter = new ContactDetailsAdapter(this,listview, list);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions refer to the adapter's data, so the tapped row maps directly to
                    // its department item.
                    SectionInfo.SectionItem item = (SectionInfo.SectionItem) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("deptName",item.deptName);
                    intent.putExtra("deptId",item.deptId);
                    // The next screen receives the department through the deptName and deptId
                    // extras.
                    presentController(ContactDetailsActivity.class,intent);
                }
            });
            dismissProgress();
            log("获取一级部门列表->"+result.data.toString());
        } else if (method.contentEquals("searchContactPerson")) {
            final SearchContactPersonInfo searchContactPersonInfo = (SearchContactPersonInfo) result.data;
            // This local list hides the field of the same name, which keeps holding the department
            // list.
            final List<SearchContactPersonInfo.SearchContactPersonItem> list = searchContactPersonInfo.listO;

            listview = (ListView) findViewById(R.id.listview);

            searchSize = (LinearLayout) findViewById(R.id.search_size);
            searchSize.setVisibility(View.VISIBLE);
            textSize = (TextView) findViewById(R.id.text_size);
            // For example, three matches display "共3条搜索结果".
            textSize.setText("共" + list.size() + "条搜索结果");

            // Declared final so the click listener below can read it; the adapter field is left
            // pointing at the department adapter.
            final SearchContactPersonAdapter adapter = new SearchContactPersonAdapter(this,listview,list);
            listview.setAdapter(adapter);
            dismissProgress();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchContactPersonInfo.SearchContactPersonItem item = (SearchContactPersonInfo.SearchContactPersonItem) adapter.getItem(position);
                    // A new dialog is built on every tap and stored in the field so the close
                    // button can reach it.
                    alertDialog = new AlertDialog.Builder(ContactActivity.this).create();
                    alertDialog.show();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    Window window = alertDialog.getWindow();

                    // The layout is set on the dialog's window after show(), so the views looked
                    // up below come from activity_contact_details.
                    window.setContentView(R.layout.activity_contact_details);
                    TextView empName = (TextView) window.findViewById(R.id.item_text_01);
                    TextView deptName = (TextView) window.findViewById(R.id.item_text_02);
                    TextView stationName = (TextView) window.findViewById(R.id.item_text_03);
                    URLImageView empImgUrl = (URLImageView) window.findViewById(R.id.item_icon);
                    TextView leader = (TextView) window.findViewById(R.id.text_name);
                    TextView officeLocation = (TextView) window.findViewById(R.id.text_office);
                    // Both views are final so the click handlers can read their text, which was
                    // set from the tapped item, at the moment of the click.
                    final TextView empMP = (TextView) window.findViewById(R.id.text_phone_number);
                    final TextView empEmail = (TextView) window.findViewById(R.id.text_mailbox);

                    empName.setText(item.empName);
                    deptName.setText(item.deptName);
                    stationName.setText(item.stationName);
                    empImgUrl.loadURL(item.empImgUrl, R.drawable.icon_portrait_default);
                    leader.setText(item.leader);
                    officeLocation.setText(item.officeLocation);
                    empMP.setText(item.empMP);
                    empEmail.setText(item.empEmail);

                    // The view with id contact_iv_information sends an SMS and the one with id
                    // contact_iv_wechat sends an email.
                    ImageView dele = (ImageView) window.findViewById(R.id.contact_iv_delete);
                    ImageView phone = (ImageView) window.findViewById(R.id.contact_iv_phone);
                    ImageView email = (ImageView) window.findViewById(R.id.contact_iv_wechat);
                    ImageView sms = (ImageView) window.findViewById(R.id.contact_iv_information);


                    sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactActivity.this.sendSMS(empMP.getText().toString(), "");
                        }
                    });

                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactActivity.this.callPhone(empMP.getText().toString());
                        }
                    });
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactActivity.this.sendEMail(empEmail.getText().toString(), "您好", "");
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

            log("搜索人名->"+result.data.toString());
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Only the first character of the touched letter is used; -1 means no row starts with it,
        // so the list is left where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listview.setSelection(position);
        }

    }
}
