/*
 * A test screen that lists each method registered with the shared service mediator and, when a row
 * is tapped, sends that method's request with fixed sample parameters. onCreate copies the method
 * names from the mediator's map into datas, and that one array backs both the list adapter and the
 * lookup in testService, so a row position and an array index always name the same method.
 * testService builds a parameter map and calls doTask with a literal name. Results come back in
 * the overridden onSuccess and onError, which dismiss the progress indicator opened before the
 * request and report the outcome. A successful login replaces the user field, whose tokens most
 * later requests carry.
 */
package com.solvotec.yfyandroid.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvotec.yfyandroid.base.BaseActivity;
import com.solvotec.yfyandroid.common.UserCenter;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.service.Response;
import com.solvotec.yfyandroid.service.TaskHttpRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试接口
 */
public class TestService extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * The list built in onCreate; it is the activity's whole content view, created in code rather
     * than inflated from a layout.
     */
    private ListView listView;
    /**
     * Method names in the map's iteration order. The adapter displays them and testService reads
     * them by row position, so both must keep using this same array.
     */
    private String[] datas;
    /**
     * Supplies the userToken and tokenCacheKey values that most branches of testService add. It is
     * never null after onCreate, because a blank User is used when none is stored.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the map's values are used. Each row shows Method.getName(), not the map key, and a
        // tap does something only when that name equals one of the literals compared in
        // testService.
        HashMap<String,Method> methods = TaskHttpRequest.shareInstance().getServiceMediator().methods;
        // Sized from the map so each entry fills exactly one slot. An empty map gives an empty
        // list with no rows to tap.
        datas = new String[methods.size()];
        int i =0;
        // HashMap iteration order is unspecified, so the row order need not match the order in
        // which methods were put into the map.
        for (Map.Entry<String,Method> entry: methods.entrySet()){
            Method method = entry.getValue();
            datas[i] = method.getName();
           i++;
        }

        listView = new ListView(this);
        // simple_list_item_1 is the platform's single-text row layout, so each name appears as one
        // line of text.
        ArrayAdapter adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,datas);
        listView.setAdapter(adapter);
        // The activity handles taps itself and forwards the row position to testService.
        listView.setOnItemClickListener(this);
        setContentView(listView);


        // Read once, when the screen is created, and replaced by a login made from this screen
        // (see onSuccess). With no stored user the rows send no tokens and the server refuses them.
        user = UserCenter.shareInstance().getUser();
        if (user == null) {
            user = new User();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position is the adapter index, and it equals the datas index because the adapter was
        // built from that array.
        testService(position);
    }

    @Override
    public void onSuccess(String method, Response result) {
        // super runs first, so the base activity handles the result before the progress is
        // dismissed and the per-method report runs.
        super.onSuccess(method, result);
        dismissProgress();

        // Each branch compares the whole string with contentEquals, so a name must match a literal
        // exactly. A name with no branch gets no toast or log, only the base handling and
        // dismissProgress above.
        if (method.contentEquals("login")){
            // For login the cast below requires result.data to be a User; any other type throws
            // ClassCastException.
            showToast(result.message);
            // The logged-in user replaces the field, so later rows send its tokens.
            user = (User) result.data;
            log("登录成功"+user.toString());
        }else if (method.contentEquals("sendEmail")){
            showToast(result.message);
            // The remaining branches follow this pattern: the server's message as a toast, and the
            // data's toString in the log after a fixed label.
            log("忘记密码,邮箱找回->"+result.data.toString());
        }else if (method.contentEquals("sendVerification")){
            showToast(result.message);
            log("发送验证码->"+result.data.toString());
        }else if (method.contentEquals("checkPhoneOrEmail")){
            showToast(result.message);
            log("校验验证码是否正确->"+result.data.toString());
        }else if (method.contentEquals("resetPassword")){
            showToast(result.message);
            log("重设密码->"+result.data.toString());
        }else if (method.contentEquals("isLoginName")){
            showToast(result.message);
            log("检验登录名是否存在->"+result.data.toString());
        }else if (method.contentEquals("registerUser")){
            showToast(result.message);
            log("未注册成功->"+result.data.toString());
        }else if (method.contentEquals("getCredentials")){
            showToast(result.message);
            log("获取身份验证列表(数据字典）->"+result.data.toString());
        }else if (method.contentEquals("binderUser")){
            showToast(result.message);
            log("绑定接口->"+result.data.toString());
        }else if (method.contentEquals("getWageList")){
            showToast(result.message);
            log("我的工资列表->"+result.data.toString());
        }else if (method.contentEquals("getWageListForYear")){
            showToast(result.message);
            log("获取具体某一年列表->"+result.data.toString());
        }else if (method.contentEquals("getWageDetailForYear")){
            showToast(result.message);
            log("获取详情->"+result.data.toString());
        }else if (method.contentEquals("getVacationList")){
            showToast(result.message);
            log("获取详情->"+result.data.toString());
        }else if (method.contentEquals("addVacationList")){
            showToast(result.message);
            log("获取详情->"+result.data.toString());
        }else if (method.contentEquals("addVacationList")){
            showToast(result.message);
            log("获取详情->"+result.data.toString());
        }else if (method.contentEquals("getResumeInterview")){
            showToast(result.message);
            log("获取简历收件箱<列表>->"+result.data.toString());
        }else if (method.contentEquals("getResumeDetail")){
            showToast(result.message);
            log("查看简历详细->"+result.data.toString());
        }else if (method.contentEquals("checkResume")){
            showToast(result.message);
            log("审阅简历->"+result.data.toString());
        }else if (method.contentEquals("getContactSectionList")){
            showToast(result.message);
            log("获取一级部门列表->"+result.data.toString());
        }else if (method.contentEquals("searchContactPerson")){
            showToast(result.message);
            log("搜索人名->"+result.data.toString());
        }else if (method.contentEquals("getEmployeeForSection")){
            showToast(result.message);
            log("根据部门id获取部门人员列表->"+result.data.toString());
        }else if (method.contentEquals("getVacationApproverList")){
            showToast(result.message);
            log("根据部门id获取部门人员列表->"+result.data.toString());
        }else if (method.contentEquals("getVacationPlan")){
            showToast(result.message);
            log("获取日历->"+result.data.toString());
        }else if (method.contentEquals("submitVacationList")){
            showToast(result.message);
            log("<提交>请假->"+result.data.toString());
        }
        else if (method.contentEquals("uploadPhoto")){
            showToast(result.message);
            log("更换头像->"+result.data.toString());
        }else if (method.contentEquals("getUserInfo")){
            showToast(result.message);
            log("获取个人资料->"+result.data.toString());
        }
        else if (method.contentEquals("getCompanyInfo")){
            showToast(result.message);
            log("获取企业信息->"+result.data.toString());
        }
        else if (method.contentEquals("adjustPassword")){
            showToast(result.message);
            log("修改密码->"+result.data.toString());
        }
        else if (method.contentEquals("aboutOrContact")){
            showToast(result.message);
            log("修改密码->"+result.data.toString());
        }else if(method.contentEquals("logout")){
            showToast(result.message);
            // Logging out leaves the user field unchanged, so rows tapped afterwards still send
            // the earlier login's tokens.
            log("注销->"+result.data.toString());
        }else if(method.contentEquals("adjustEmailOrPhone")){
            showToast(result.message);
            log("更换手机/邮箱?->"+result.data.toString());
        }else if(method.contentEquals("transationPoints")){
            showToast(result.message);
            log("获取积分信息->"+result.data.toString());
        }else if(method.contentEquals("getApproveList")){
            showToast(result.message);
            log("审批列表->"+result.data.toString());
        }else if(method.contentEquals("getApproveDetail")){
            showToast(result.message);
            log("审批详细->"+result.data.toString());
        }else if(method.contentEquals("getApproveResult")){
            showToast(result.message);
            log("审批结果->"+result.data.toString());
        }
        else if(method.contentEquals("getCalenderList")){
            showToast(result.message);
            log("获取日历列表->"+result.data.toString());
        }else if(method.contentEquals("getAttendList")){
            showToast(result.message);
            log("获取考勤列表->"+result.data.toString());
        }else if(method.contentEquals("getAttendExceptionList")){
            showToast(result.message);
            log("考勤异常申诉->"+result.data.toString());
        }else if(method.contentEquals("getMessageList")){
            showToast(result.message);
            log("考获取消息列表->"+result.data.toString());
        }else if(method.contentEquals("setMessageORDelete")){
            showToast(result.message);
            log("标记/删除某条消息->"+result.data.toString());
        }else if(method.contentEquals("getMessageDetail")){
            showToast(result.message);
            log("查看消息详情->"+result.data.toString());
        }


    }

    @Override
    public void onError(String method, Response result) {
        super.onError(method, result);
        // Dismissing the indicator here as well means a failed request does not leave the one
        // opened in testService on screen.
        dismissProgress();
        // Unlike the exact match in onSuccess, contains matches any name that holds the substring.
        // It is case-sensitive, so isLoginName (capital L) and logout do not match, and of the
        // names testService sends only login reaches this log.
        if (method.contains("login")){
            log("登录失败");
        }


    }

    private void testService(int position) {
        // Shown before a branch is chosen. Only onSuccess and onError dismiss it, so it stays on
        // screen until a callback for a sent request arrives.
        showProgress();
        // A fresh map is built for each tap, so no parameter carries over from an earlier request.
        // Values are Objects, which lets a few ids go as Integer while most entries are strings.
        HashMap<String ,Object> params = new HashMap<>();
        // The index is in range because onItemClick passes a position from the adapter built on
        // this same array.
        String method = datas[position];

        //登录
        if (method.contentEquals("login")){
            params.put("loginName","tester@mail.example");
            params.put("password","PASSWORD_PLACEHOLDER");
            // Its reply in onSuccess replaces the user field, which changes the tokens that later
            // rows send.
            doTask("login", params);
        }

        //忘记密码,邮箱找回
        else if(method.contentEquals("sendEmail")){
            params.put("email","user@mail.example");
            doTask("sendEmail",params);
        }
        //忘记密码,发送验证码
        else if(method.contentEquals("sendVerification")){
            params.put("phoneNo","123333333333");
            doTask("sendVerification",params);
        }
        //忘记密码,判断是否正确
        else if(method.contentEquals("checkPhoneOrEmail")){
            params.put("phoneNo","123333333333");
            params.put("validateCode","222");
            doTask("checkPhoneOrEmail",params);
        }
        //重设密码
        else if(method.contentEquals("resetPassword")){
            params.put("phoneNo","123333333333");
            params.put("resetPwd","222");
            doTask("resetPassword",params);
        }
        //检验登录别名是否存在
        else if(method.contentEquals("isLoginName")){
            params.put("loginName","123333333333");
            doTask("isLoginName",params);
        }
        //注册用户
        else if(method.contentEquals("registerUser")){
            params.put("phoneNo","12345678909");
            params.put("realName","张三");
            params.put("Pwd","123");
            params.put("email","newuser@mail.example");
            doTask("registerUser",params);
        }
        //获取身份验证列表(数据字典)
        else if(method.contentEquals("getCredentials")){
            // Sent with the empty map, so this request carries no parameters.
            doTask("getCredentials",params);
        }
        //绑定接口
        else if(method.contentEquals("binderUser")) {
            // Fixed token strings are used here instead of the user field, so this request sends
            // the same values whether or not a login has happened.
            params.put("userToken", "1222x");
            params.put("tokenCacheKey", "1222y");
            params.put("invCode", "123");
            params.put("idType", "1");
            params.put("idNo", "23344455vc");
            doTask("binderUser", params);
        }
        //获取工资列表
        else if(method.contentEquals("getWageList")) {
            // From here on, most branches send the token pair of the stored user or of a login
            // made from this screen.
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getWageList", params);
        }
        //获取具体某一年列表
        else if(method.contentEquals("getWageListForYear")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("year", "2014");

            doTask("getWageListForYear", params);
        }
        //获取具体某一年的工资详情
        else if(method.contentEquals("getWageDetailForYear")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("year", "2014");
            params.put("month","07");
            doTask("getWageDetailForYear", params);
        }
        //获取请假列表
        else if(method.contentEquals("getVacationList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            // Paging goes as strings; this branch and getApproveList start at page 1, while
            // getVacationApproverList and getAttendList start at page 0.
            params.put("pageNo","1");
            params.put("pageSize", "7");
            doTask("getVacationList", params);
        }
        else if(method.contentEquals("addVacationList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);

            // Only the token pair is sent; this branch adds no other parameters.
            doTask("addVacationList", params);
        }
        //获取简历收件箱<列表>
        else if(method.contentEquals("getResumeInterview")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getResumeInterview", params);
        }
        //查看简历详情
        else if(method.contentEquals("getResumeDetail")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            // The map takes Object, so this id stays an Integer in params rather than a string;
            // deptId and applyId below are sent the same way.
            params.put("resumeId",100);
            doTask("getResumeDetail", params);
        }
        //简历审阅
        else if(method.contentEquals("checkResume")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("resumeId",100);
            params.put("result","1/2");
            doTask("checkResume", params);
        }
        //获取一级部门列表
        else if(method.contentEquals("getContactSectionList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getContactSectionList", params);
        }
        //通过人名搜索联系人列表
        else if(method.contentEquals("searchContactPerson")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("name","张三");
            doTask("searchContactPerson", params);
        }
        //根据部门id获取部门人员列表
        else if(method.contentEquals("getEmployeeForSection")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("deptId",199);
            doTask("getEmployeeForSection", params);
        }
        //根据部门id获取部门人员列表getVacationApproverList
        else if(method.contentEquals("getVacationApproverList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("pageNo","0");
            params.put("pageSize","10");
            params.put("name","张三");
            doTask("getVacationApproverList", params);
        }
        //获取日历
        else if(method.contentEquals("getVacationPlan")) {

            // No token pair is added in this branch, so the map is sent empty.
            doTask("getVacationPlan",params);
        }
        //<提交>请假
        else if(method.contentEquals("submitVacationList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("date","2015-12-17");
            params.put("time","120");
            params.put("reason","原因");
            params.put("auditor","zhangsan");
            doTask("submitVacationList",params);
        }

        //更换头像
        else if(method.contentEquals("uploadPhoto")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("uploadPhoto",params);
        }
        //获取个人资料
        else if(method.contentEquals("getUserInfo")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getUserInfo",params);
        }
        //获取企业信息
        else if(method.contentEquals("getCompanyInfo")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getCompanyInfo",params);
        }
        //修改密码
        else if(method.contentEquals("adjustPassword")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("oldPwd","11");
            params.put("newPwd","122");
            doTask("adjustPassword",params);
        }
        //关于,联系我们
        else if(method.contentEquals("aboutOrContact")) {
            // Only the flag is sent, with no user tokens.
            params.put("flag", "1");
            doTask("aboutOrContact", params);
        }//注销
        else if(method.contentEquals("logout")) {
            // The tokens come from the stored user or the last login from this screen; onSuccess
            // does not clear them after logout.
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("logout",params);
        }
        //更改手机号或者更改邮箱
        else if(method.contentEquals("adjustEmailOrPhone")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("adjustEmailOrPhone",params);
        }
        //获取积分信息
        else if(method.contentEquals("transationPoints")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("transationPoints",params);
        }
        //获取审批列表
        else if(method.contentEquals("getApproveList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("pageNo","1");
            params.put("pageSize","7");
            doTask("getApproveList",params);
        }
        //获取审批详细
        else if(method.contentEquals("getApproveDetail")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("holidayId","7");
            doTask("getApproveDetail",params);
        }
        //获取审批结果
        else if(method.contentEquals("getApproveResult")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("holidayId","7");
            doTask("getApproveResult",params);
        }
        //获取日历列表
        else if(method.contentEquals("getCalenderList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getCalenderList",params);
        }
        //获取考勤列表
        else if(method.contentEquals("getAttendList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("pageNo", "0");
            params.put("pageSize", "7");
            doTask("getAttendList",params);
        }
        //考勤异常申诉
        else if(method.contentEquals("getAttendExceptionList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            params.put("applyId", 100);
            params.put("message","12233");
            doTask("getAttendExceptionList",params);
        }//获取消息列表
        else if(method.contentEquals("getMessageList")) {
            params.put("userToken", user.userToken);
            params.put("tokenCacheKey", user.tokenCacheKey);
            doTask("getMessageList",params);
        }
        //查看消息详情
        else if(method.contentEquals("getMessageDetail")) {
            // Fixed strings are used again instead of the user's tokens, so the request stays the
            // same after a login.
            params.put("userToken", "1222x");
            params.put("tokenCacheKey", "1222y");
            doTask("getMessageDetail",params);
        }
        //标记删除消息
        else if(method.contentEquals("setMessageORDelete")) {
            // Several message ids go as one comma-separated string, and this branch adds no user
            // tokens.
            params.put("messageIdList", "1,2");
            params.put("flag","1");
            doTask("setMessageORDelete",params);
        }



    }
}
