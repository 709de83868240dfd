/*
 * Central list of server endpoint addresses, grouped by feature: login and registration, settings,
 * resume, overtime and leave, attendance, team, contacts and salary. All but
 * URL_SARARY_IS_OPEN_ACCOUNT are formed as HOST_NAME plus a module path ending in .api. The fields
 * are implicitly static final compile-time constants, so they are inlined into every class that
 * uses them.
 */
package com.solvotec.yfyandroid.service;

public interface IServiceRequestType {
    /**
     * A change to this value reaches callers only after they are recompiled, because each
     * concatenated constant is computed at compile time.
     */
    public static final String HOST_NAME = "https://app.service.example/hcm";


    //---------------------- 登陆界面 ----------------------
    public final static String URL_LOGIN = HOST_NAME + "/login/login.api";//登陆
    public final static String URL_LOGIN_REG_PHONE_EMAIL = HOST_NAME + "/register/regPhoneOrEmail.api";//注册
    public final static String URL_LOGIN_CHECK_USER_INVITATION = HOST_NAME + "/register/checkUserInvitationCode.api";//检查邀请码
    public final static String URL_LOGIN_CHECKPHONE_EMAIL = HOST_NAME + "/register/checkPhoneOrEmail.api";
    public final static String URL_LOGIN_SENDMAILE = HOST_NAME + "/login/sendMail.api"; // 修改密码界面-->发邮件
    public final static String URL_LOGIN_IS_LOGIN_NAME = HOST_NAME + "/register/isLoginName.api";
    /**
     * This reset.api sits in the login module and is a different endpoint from
     * URL_SETUP_ADJUST_PWD, which goes through the setUp module.
     */
    public final static String URL_LOGIN_RESET_PSW = HOST_NAME + "/login/reset.api"; //修改密码界面-->确定
    public final static String URL_LOGIN_SEND_BACK_PSW_MES=HOST_NAME+"/register/sendBackPassWordMessage.api";//通过工号找回密码
    public final static String URL_LOGIN_DICT_CREDENTIAL=HOST_NAME+"/register/dictCredentialController.api";


    /**
     * Unlike the other constants, this one is a full literal rather than being built from
     * HOST_NAME, so changing HOST_NAME leaves it untouched. HtmlUrls declares a constant with the
     * same name and a different value, so which value a caller gets depends on the interface it
     * names.
     */
    public final static String URL_SARARY_IS_OPEN_ACCOUNT = "https://172.16.192.51:9393/app/commonController/isOpenAccount";


    //---------------------- About界面 ----------------------
    public final static String URL_SETUP_RELATION_PROVACY = HOST_NAME + "/setUp/aboutus.api";//获取-关于我们、隐私政策

    /**
     * Every constant from here through URL_SETUP_TRANSACTION_INFO shares the setUp module path.
     */
    public final static String URL_SETUP_USER_INFO = HOST_NAME + "/setUp/selectPerBasInfo.api";//个人信息
    public final static String URL_SETUP_ADJUST_PWD = HOST_NAME + "/setUp/revisePwd.api";//修改密码
    public final static String URL_SETUP_CHANG_EAIL_PHONE = HOST_NAME + "/setUp/changEmpOrEmail.api";//修改邮箱或者电话
    public final static String URL_SETUP_LOGOUT = HOST_NAME + "/setUp/logout.api";//注销账号
    public final static String URL_SETUP_COMPANY_INFO = HOST_NAME + "/setUp/editOrgInfo.api";//公司信息
    public final static String URL_SETUP_UPDATE_PHOTO = HOST_NAME + "/setUp/updateIndividualImg.api";//更新用户头像
    public final static String URL_SETUP_TRANSACTION_INFO = HOST_NAME + "/setUp/getTransactionInfo.api";//交易记录和操作记录



    //---------------------- 简历查询 ----------------------
    public final static String URL_RESUME_CHECK = HOST_NAME + "/resume/resumecheck.api";       // 简历检查
    public final static String URL_RESUME_INTERVIEW = HOST_NAME + "/resume/interview.api";       // 面试单
    public final static String URL_RESUME_RESUME_DETAIL = HOST_NAME + "/resume/resumeinfo.api"; // 简历信息

    //---------------------- 加班 ----------------------
    public final static String URL_VACATION_ADD_LIST = HOST_NAME + "/vacate/addlist.api";       // 加班申请记录列表
    public final static String URL_VACATION_APPROVE_LIST = HOST_NAME + "/vacate/approvelist.api";// 加班申请审批列表

    //---------------------- 休假 ----------------------
    public final static String URL_VACATION_LIST = HOST_NAME + "/vacate/applylist.api";       // 请假申请列表
    /**
     * Differs from URL_VACATION_ADD_LIST only by the "ed" in addedlist, so check the full path
     * when choosing between the two.
     */
    public final static String URL_VACATION_ADDED_LIST = HOST_NAME + "/vacate/addedlist.api";// 请假申请详情

    //---------------------- 通用 ----------------------
    public final static String URL_VACATION_APPROVER_LIST = HOST_NAME + "/vacate/approverlist.api";       // 审批流程结点列表
    public final static String URL_VACATION_APPROVE_DETAIL = HOST_NAME + "/vacate/approvedetail.api";    // 查看审批流程
    public final static String URL_VACATION_APPROVED_RESULT = HOST_NAME + "/vacate/approvedresult.api";  // 审批处理结果
    /**
     * Ends in the same schedulelist.api as URL_SCHEDULE_SCHEDULE_LIST but sits under the vacate
     * module, so the two are distinct endpoints.
     */
    public final static String URL_VACATION_SECHEDULE_LIST = HOST_NAME + "/vacate/schedulelist.api";     // 请假型别列表


    //---------------------- 考勤 ----------------------
    public final static String URL_SCHEDULE_SCHEDULE_LIST = HOST_NAME + "/schedule/schedulelist.api";       // 排班列表
    /**
     * The attendance constants all share the schedule module path, and so does URL_MY_TEAM.
     */
    public final static String URL_SCHEDULE_ATTEND_LIST = HOST_NAME + "/schedule/attendlist.api";           // 考勤列表
    public final static String URL_SCHEDULE_ATTENDABN_LIST = HOST_NAME + "/schedule/attendabnlist.api";     // 异常考勤列表
    public final static String URL_SCHEDULE_MSGINFO_LIST = HOST_NAME + "/schedule/mesinfolist.api";         // 排班通知列表
    public final static String URL_SCHEDULE_MSGINFO_DETAIL = HOST_NAME + "/schedule/mesinfodetail.api";     // 排班通知详情
    public final static String URL_SCHEDULE_MSG_RESPONSE = HOST_NAME + "/schedule/mesresponse.api";         // 响应排班通知

    // 我的团队
    public final static String URL_MY_TEAM = HOST_NAME + "/schedule/teamlist.api";      // 我的团队

    //---------------------- 通讯录 ----------------------
    public final static String URL_CONTACT_SECTION_LIST = HOST_NAME + "/addressBook/queryEmpBasicInfoByPage.api";      // 部门列表
    /**
     * This constant, the next one and URL_CONTACT_SECTION_LIST all share queryEmpBasicInfo. They
     * differ only in the suffix the path names: ByPage, ByDeptId or ByName.
     */
    public final static String URL_CONTACT_SECTION_EMPLOYEE = HOST_NAME + "/addressBook/queryEmpBasicInfoByDeptId.api";// 部门人员
    public final static String URL_CONTACT_SEARCH_PERSON = HOST_NAME + "/addressBook/queryEmpBasicInfoByName.api";     // 根据名称搜索联系人

    //---------------------- 薪酬 ----------------------
    public final static String URL_WAGE_LIST = HOST_NAME + "/salary/salarylist.api";       // 工资列表
    /**
     * The year list and year detail endpoints form a pair under the salary module, alongside
     * URL_WAGE_LIST.
     */
    public final static String URL_WAGE_YEAR_LIST = HOST_NAME + "/salary/yearlist.api";    // 往年工资列表
    public final static String URL_WAGE_YEAR_DETAIL = HOST_NAME + "/salary/yeardetail.api"; // 往年工资详情
}
