package com.solvotec.yfyandroid.common;

/**
 * @describe 系统常量配置
 */
public interface IConstant {

	/**
	 * 文件存储路径
	 */
	public final static String FILE_IMAGE_PATH = "YFY_IMG";

	/**
	 * SharedPreference属性文件名
	 */
	public final static String SP_USER_INFO_FILE = "YFY_APP_USER_INFO";

	/**
	 * 是否已经观看了所有引导页面
	 */
	public final static String KEY_IS_SHOW_GUIDE = "isShowGuide";

	/**
	 * 是否已经登陆了
	 */
	public final static String KEY_IS_LOGIN = "isLogin";

	/**
	 * 未读消息数量
	 */
	public final static String KEY_UNREAD_COUNT = "KEY_UNREAD_COUNT";

	/**
	 * 远程提醒的requestCode
	 */
	public final static String REMIND_REQUEST_CODE = "REMIND_REQUEST_CODE";

	/**
	 * 星期数组
	 */
	public final static String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * 引导页面延时3s
	 */
	public static final int DELAYED_TIME = 3000;

	/**
	 * 剪切图片的Intent Tag
	 */
	public final static String TAG_CLIPED_URL = "clip_image_url";

	/**
	 * 文件资源地址
	 */
	public final static String TAG_FILE_URL = "resource_file";

	/**
	 * 已查看的简历列表
	 */
	public final static String RESUME_CHECKED = "resume_checked";

	/**
	 * 已查看的简历详情
	 */
	public final static String RESUME_DETAIL = "resume_detail";

	/**
	 * 面试通知
	 */
	public final static String RESUME_INTERVIEW = "resume_interview";

	/**
	 * 工资年列表
	 */
	public final static String WAGE_YEAR = "wage_year";
	/**
	 *工资详细列表
	 */
	public final static String WAGE_MONTH_DETAILS = "wage_month_details";

	/**
	 * 我的工资url
	 */
	public final static String MY_SALARY = "app/modules/salary/html/salary.html";

	/**
	 * 我的休假url
	 */
	public  final static String MY_VACATION = "app/modules/holidayApproval/html/myVacationList.html";

}
