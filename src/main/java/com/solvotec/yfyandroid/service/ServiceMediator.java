/*
 * Wraps each server call the app makes as one public method: it turns a key-value map into a JSON
 * body, posts it with HttpUtils.requestPost and, on HTTP 200, rebuilds the reply with Gson into a
 * Response typed for that call. Every request method has the same shape. A null map sends an empty
 * JSON object, a non-200 result is returned as requestPost gave it, and any exception is printed
 * and handed to HttpUtils.sendErrorMessage before whatever response held at that moment is
 * returned. The constructor indexes the class's public methods by name, and each REQUEST_ constant
 * spells one request method's name, so a caller can choose a call by constant and invoke it
 * reflectively.
 */
package com.solvotec.yfyandroid.service;

import com.solvotec.yfyandroid.entity.calender.AttendInfo;
import com.solvotec.yfyandroid.entity.calender.MessageInfo;
import com.solvotec.yfyandroid.entity.contact.EmployeeForSectionInfo;
import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;
import com.solvotec.yfyandroid.entity.contact.SectionInfo;
import com.solvotec.yfyandroid.entity.home.NoticeInfo;
import com.solvotec.yfyandroid.entity.home.TeamInfo;
import com.solvotec.yfyandroid.entity.login.CredentialsInfo;
import com.solvotec.yfyandroid.entity.login.User;
import com.solvotec.yfyandroid.entity.login.UserInfo;
import com.solvotec.yfyandroid.entity.personal.EnerpriseInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeDetailInfo;
import com.solvotec.yfyandroid.entity.resume.ResumeInfo;
import com.solvotec.yfyandroid.entity.setting.AboutInfo;
import com.solvotec.yfyandroid.entity.vacation.VacationDetailsInfo;
import com.solvotec.yfyandroid.entity.vacation.VacationInfo;
import com.solvotec.yfyandroid.entity.wage.WageInfo;
import com.solvotec.yfyandroid.entity.wage.WageMonthInfo;
import com.solvotec.yfyandroid.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * Every request method takes the same two parameters, a HashMap<String, Object> and an
 * IDispatchResponseListener, and returns a Response. That shared signature lets a reflective
 * caller invoke any of them with one call shape.
 */
public class ServiceMediator implements IServiceRequestType {

	/**
	 * Each value in this block is exactly the name of one request method below: there are 42
	 * constants and 42 request methods, and the names match one to one. That lets a constant serve
	 * as a key into methods, so renaming a method without its constant, or the reverse, breaks
	 * that lookup.
	 */
	public static final String REQUEST_ABOUT_OR_COTACT = "aboutOrContact";
	public static final String REQUEST_ADJUST_EMAIL_PHONE = "adjustEmailOrPhone";
	public static final String REQUEST_ADJUST_PASSWORD = "adjustPassword";
	public static final String REQUEST_BINDER_USER = "binderUser";
	public static final String REQUEST_CHECK_PHONEOREMAIL = "checkPhoneOrEmail";
	public static final String REQUEST_CONTACT_EMPLOYEE_FOR_SECTION = "getEmployeeForSection";
	public static final String REQUEST_CONTACT_SEARCH_PERSON = "searchContactPerson";
	public static final String REQUEST_CONTACT_SELECTION_LIST = "getContactSectionList";
	public static final String REQUEST_GET_ATTEND_EXCEPTION_LIST = "getAttendExceptionList";
	public static final String REQUEST_GET_ATTEND_LIST = "getAttendList";
	public static final String REQUEST_GET_CALENDER_LIST = "getCalenderList";
	public static final String REQUEST_GET_COMPANY_INFO = "getCompanyInfo";
	public static final String REQUEST_GET_CREDENTIALS = "getCredentials";
	public static final String REQUEST_GET_MESSAGE_DETAIL = "getMessageDetail";
	public static final String REQUEST_GET_MESSAGE_LIST = "getMessageList";
	public static final String REQUEST_GET_MY_TEAM = "getMyTeam";
	public static final String REQUEST_GET_USER_INFO = "getUserInfo";
	public static final String REQUEST_IS_LOGINNAME = "isLoginName";
	public static final String REQUEST_LOGIN = "login";
	public static final String REQUEST_LOGOUT = "logout";
	public static final String REQUEST_REGISTER_USER = "registerUser";
	public static final String REQUEST_RESET_PASSWORD = "resetPassword";
	public static final String REQUEST_RESUME_CHECK = "checkResume";
	public static final String REQUEST_RESUME_DETAIL = "getResumeDetail";
	public static final String REQUEST_RESUME_INTERVIEW = "getResumeInterview";
	/**
	 * The constant's own name does not follow its value; lookups use only the value, which matches
	 * isOpenAccount.
	 */
	public static final String REQUEST_SARARY_IS_OPEN_ACCOUNT = "isOpenAccount";
	public static final String REQUEST_SENDEMAIL = "sendEmail";
	public static final String REQUEST_SENDVERFICATION = "sendVerification";
	public static final String REQUEST_SETUP_UPLOAD_PHOTO = "uploadPhoto";
	/**
	 * Map keys are case-sensitive, so the capital OR in this value has to stay in step with the
	 * method name setMessageORDelete.
	 */
	public static final String REQUEST_SET_MESSAGE_OR_DELETE = "setMessageORDelete";
	public static final String REQUEST_TRANSATION_POINTS = "transationPoints";
	public static final String REQUEST_VACATOON_ADD_LIST = "addVacationList";
	public static final String REQUEST_VACATOON_APPROVER_LIST = "getVacationApproverList";
	public static final String REQUEST_VACATOON_GET_APPROVE_DETAIL = "getApproveDetail";
	public static final String REQUEST_VACATOON_GET_APPROVE_LIST = "getApproveList";
	public static final String REQUEST_VACATOON_GET_APPROVE_RESULT = "getApproveResult";
	public static final String REQUEST_VACATOON_LIST = "getVacationList";
	public static final String REQUEST_VACATOON_PLAN = "getVacationPlan";
	public static final String REQUEST_VACATOON_SUBMIT_LIST = "submitVacationList";
	public static final String REQUEST_WAGE_DETAIL_FOR_YEAR = "getWageDetailForYear";
	public static final String REQUEST_WAGE_LIST = "getWageList";
	public static final String REQUEST_WAGE_LIST_FOR_YEAR = "getWageListForYear";

	/**
	 * Maps a method name to its Method object and is filled in the constructor. It also holds the
	 * public methods inherited from Object, such as toString and wait, under their own names.
	 */
	public HashMap<String, Method> methods;

	/**
	 * Builds the name index once per instance, so every ServiceMediator carries its own map.
	 */
	public ServiceMediator() {
		// The field has no initializer, so on a new instance this check always passes and the map
		// is created here.
		if (methods == null) {
			methods = new HashMap<String, Method>();
		}

		// Index this class's public methods by name
		Method[] methodArray = getClass().getMethods();
		for (int i = 0; i < methodArray.length; ++i) {
			// Skips a Method object that is already stored under any key. When two public methods
			// share a name, as the overloads of wait do, put keeps only the one seen last, and
			// which one that is depends on the unspecified order of getMethods.
			if (!methods.containsValue(methodArray[i])) {
				methods.put(methodArray[i].getName(), methodArray[i]);
			}
		}
	}

	/**
	 * Sends the map's entries as the request body and, on a 200 reply, returns a Response<User>
	 * parsed from the body. registerUser shares this exact flow and result type.
	 */
	@SuppressWarnings("unchecked")
	public Response<User> login(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		// Starts as null, so if requestPost itself throws, null is what the catch block passes on
		// and what the method returns.
		Response<User> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			// A null map is allowed and yields the body {}. Each entry becomes one top-level JSON
			// field under its own key, with no renaming or nesting.
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					// org.json's put removes the key when the value is null, so a null-valued
					// entry is left out of the body rather than sent as JSON null. A NaN or
					// infinite number makes put throw, which lands in the catch with response
					// still null.
					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			// HashMap iteration order is unspecified, so the order of fields in this text can
			// differ from one run to the next; the server must not depend on it.
			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/login/login.api";
			// The returned object carries the HTTP status in statusCode and the body text in
			// response, and both are read just below.
			response = HttpUtils.requestPost(url, requestJson);
			// Only a 200 reply is parsed. With any other status the raw transport result is
			// returned unchanged, so the same Response type reaches callers either as transport
			// fields or as server fields parsed from the body.
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// An anonymous TypeToken subclass keeps the full generic type Response<User>
				// available at runtime, which Gson needs to build the payload as User rather than
				// as untyped maps.
				Type t = new TypeToken<Response<User>>() {
				}.getType();

				Gson gson = new Gson();
				// The parsed object replaces the raw one. If fromJson throws on malformed text,
				// this assignment never happens, and the raw result is what the catch receives and
				// what the method returns.
				response = gson.fromJson(response.response, t);
				// Logs the parsed object through its toString under the HTTP_CONNECT tag.
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// Receives the current response, which is null when requestPost threw and the raw
			// result when parsing threw, together with a fixed failure message. The method then
			// returns that same reference.
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Follows the login flow, but the 200 body is parsed against the raw Response class. Anything
	 * declared with Response's type parameter therefore comes back as Gson's generic maps, lists
	 * or numbers, and callers must read it that way.
	 */
	public Response sendEmail(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/login/sendMail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				// Response.class carries no type argument, so no TypeToken is needed here; the
				// parse result is an unparameterized Response.
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Same request-and-parse steps as sendEmail against its own endpoint, also parsed as a raw
	 * Response. A caller gets either the raw transport result on a non-200 status or the parsed
	 * server object on 200.
	 */
	public Response sendVerification(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/sendBackPassWordMessage.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				// On a 200 reply the returned Response no longer holds the HTTP status from
				// requestPost but whatever the parsed body supplies.
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call like sendEmail: the map becomes the JSON body and only a 200 reply is
	 * parsed. Any payload the server attaches is left as Gson's untyped structures.
	 */
	public Response checkPhoneOrEmail(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/checkPhoneOrEmail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call built the same way as sendEmail. When the dataMap is null the server
	 * receives an empty object, so any required fields must come from the caller's map.
	 */
	public Response resetPassword(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/login/reset.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call with the shared body-building and parsing steps. A non-200 reply is handed
	 * back without parsing, so callers should not assume server fields are filled in.
	 */
	public Response isLoginName(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/isLoginName.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	@SuppressWarnings("unchecked")
	public Response<User> registerUser(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<User> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/regPhoneOrEmail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<User>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * The declared return is Response<CredentialsInfo>, while the local variable is the raw
	 * Response type. The value is still parsed as Response<CredentialsInfo> on a 200 reply, but a
	 * non-200 raw result passes through the same unchecked return.
	 */
	public Response<CredentialsInfo> getCredentials(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/dictCredentialController.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// The TypeToken here fixes the payload type as CredentialsInfo even though the
				// variable it is assigned to is raw.
				Type t = new TypeToken<Response<CredentialsInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call following sendEmail's flow against its own endpoint. Callers that need a
	 * payload from it get Gson's untyped maps rather than an entity class.
	 */
	public Response binderUser(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/register/checkUserInvitationCode.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {

				Gson gson = new Gson();
				response = gson.fromJson(response.response, Response.class);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<WageInfo<String>>. The nested type argument reaches Gson only
	 * because it is spelled out inside the TypeToken, so the inner items are built as strings.
	 */
	public Response<WageInfo<String>> getWageList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		// Applies to this one local declaration only, not to the whole method as the annotations
		// on login and registerUser do.
		@SuppressWarnings("unchecked")
		Response<WageInfo<String>> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/salary/salarylist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// Both levels of generics, Response and WageInfo, must appear in the token;
				// dropping the inner String would leave the wage items as untyped objects.
				Type t = new TypeToken<Response<WageInfo<String>>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Same wage flow as getWageList, but the inner type argument is WageInfo.WageItem, so each
	 * item is built as that nested class instead of a string.
	 */
	public Response<WageInfo<WageInfo.WageItem>> getWageListForYear(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<WageInfo<WageInfo.WageItem>> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/salary/yearlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// The nested class WageInfo.WageItem is named inside the token so that Gson
				// resolves WageInfo's type parameter to it.
				Type t = new TypeToken<Response<WageInfo<WageInfo.WageItem>>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<WageMonthInfo>; unlike the two wage list calls, the payload
	 * type is not itself generic.
	 */
	public Response<WageMonthInfo> getWageDetailForYear(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<WageMonthInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/salary/yeardetail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<WageMonthInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<VacationInfo>. addVacationList, getVacationApproverList,
	 * getVacationPlan and submitVacationList use this same payload type against their own
	 * endpoints.
	 */
	public Response<VacationInfo> getVacationList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<VacationInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/applylist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Sends the map to its own endpoint and expects a VacationInfo payload on 200, the same shape
	 * getVacationList returns.
	 */
	public Response<VacationInfo> addVacationList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<VacationInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/addlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<ResumeInfo>, the same payload type checkResume uses.
	 */
	public Response<ResumeInfo> getResumeInterview(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<ResumeInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/resume/interview.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<ResumeInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<ResumeDetailInfo>, a different payload type from the other two
	 * resume calls.
	 */
	public Response<ResumeDetailInfo> getResumeDetail(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<ResumeDetailInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/resume/resumeinfo.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<ResumeDetailInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Shares the ResumeInfo payload type with getResumeInterview but posts to a different
	 * endpoint, so the two replies are parsed the same way while the server content may differ.
	 */
	public Response<ResumeInfo> checkResume(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<ResumeInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/resume/resumecheck.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<ResumeInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<SectionInfo>. The request fields come entirely from the
	 * caller's map, so any paging values must be placed in dataMap.
	 */
	public Response<SectionInfo> getContactSectionList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<SectionInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/addressBook/queryEmpBasicInfoByPage.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<SectionInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<SearchContactPersonInfo>. Search terms travel only as entries
	 * of dataMap, each sent under its own key.
	 */
	public Response<SearchContactPersonInfo> searchContactPerson(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<SearchContactPersonInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/addressBook/queryEmpBasicInfoByName.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<SearchContactPersonInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<EmployeeForSectionInfo>. Any selection key the server needs
	 * has to arrive as an entry in dataMap.
	 */
	public Response<EmployeeForSectionInfo> getEmployeeForSection(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<EmployeeForSectionInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/addressBook/queryEmpBasicInfoByDeptId.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<EmployeeForSectionInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Another VacationInfo call: on 200 the body is parsed into the same payload class the other
	 * vacation list calls use.
	 */
	public Response<VacationInfo> getVacationApproverList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<VacationInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/approverlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Expects the VacationInfo payload on 200, like the other vacation calls, and posts to its own
	 * endpoint.
	 */
	public Response<VacationInfo> getVacationPlan(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<VacationInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/schedulelist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * VacationInfo call posting to its own endpoint; on 200 the reply is parsed like
	 * getVacationList's.
	 */
	public Response<VacationInfo> submitVacationList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<VacationInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/addedlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();
				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call. Whatever the caller puts in dataMap is turned into JSON by org.json's
	 * put, so the map values must be types that JSONObject can write.
	 */
	public Response uploadPhoto(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/updateIndividualImg.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// A TypeToken of the raw Response produces the same type as Response.class, so
				// this parse matches sendEmail's.
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<UserInfo>, a different payload class from the User that login
	 * and registerUser return.
	 */
	public Response<UserInfo> getUserInfo(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<UserInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/selectPerBasInfo.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<UserInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<EnerpriseInfo>, with the class name spelled as it is declared
	 * in the personal entity package.
	 */
	public Response<EnerpriseInfo> getCompanyInfo(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<EnerpriseInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/editOrgInfo.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<EnerpriseInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call through a raw TypeToken. Callers learn the outcome only from the returned
	 * object's fields, because no exception propagates out of this method.
	 */
	public Response adjustPassword(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/revisePwd.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<AboutInfo> and otherwise behaves like every other request
	 * method here.
	 */
	public Response<AboutInfo> aboutOrContact(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<AboutInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/aboutus.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<AboutInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call. With a null map it still posts the body {}, so it can be invoked without
	 * arguments in the map.
	 */
	public Response logout(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/logout.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call parsed through a raw TypeToken. As with the others, a failure before
	 * requestPost returns gives a null result rather than an exception.
	 */
	public Response adjustEmailOrPhone(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/changEmpOrEmail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call like adjustPassword. Any data the server returns is read through Gson's
	 * untyped structures rather than an entity class.
	 */
	public Response transationPoints(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/setUp/getTransactionInfo.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * The declared return is Response<VacationInfo>, while the local variable is raw. The 200 body
	 * is parsed as Response<VacationInfo>, so the parsed case matches the declared type; the
	 * non-200 raw result passes through the same unchecked return.
	 */
	public Response<VacationInfo> getApproveList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/approvelist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<VacationInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Declared to return the raw Response, though the 200 body is parsed as
	 * Response<VacationDetailsInfo>. Callers must cast the payload to VacationDetailsInfo
	 * themselves, since the signature does not carry it.
	 */
	public Response getApproveDetail(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/approvedetail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// This token is the only place in the method that names VacationDetailsInfo;
				// changing it changes what the payload is built as while the signature stays the
				// same.
				Type t = new TypeToken<Response<VacationDetailsInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call parsed through a raw TypeToken, unlike the neighbouring approve calls,
	 * which parse into vacation entity types.
	 */
	public Response getApproveResult(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/vacate/approvedresult.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<NoticeInfo>, an entity from the home package rather than the
	 * calendar package its neighbours use.
	 */
	public Response<NoticeInfo> getCalenderList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<NoticeInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/schedulelist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<NoticeInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<AttendInfo>. Query values are passed only through dataMap, one
	 * JSON field per entry.
	 */
	public Response<AttendInfo> getAttendList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<AttendInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/attendlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<AttendInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call. Unlike getAttendList, this reply gets no entity type, so its payload
	 * comes back as Gson's generic maps and lists.
	 */
	public Response getAttendExceptionList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/attendabnlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<MessageInfo>. getMessageDetail builds its payload from the
	 * nested MessageItem class instead.
	 */
	public Response<MessageInfo> getMessageList(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<MessageInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/mesinfolist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<MessageInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Declared to return the raw Response, though the 200 body is parsed as
	 * Response<MessageInfo.MessageItem>, so callers must cast the payload to that nested class.
	 */
	public Response getMessageDetail(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/mesinfodetail.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				// The nested class MessageInfo.MessageItem named here decides the payload's
				// runtime type, which the raw return type hides from callers.
				Type t = new TypeToken<Response<MessageInfo.MessageItem>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call with the shared flow. Its body is whatever keys the caller puts in
	 * dataMap, sent under those same names.
	 */
	public Response setMessageORDelete(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/mesresponse.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Parses a 200 body as Response<TeamInfo> and shares the HTTP_CONNECT log tag and the failure
	 * message with every other call.
	 */
	public Response<TeamInfo> getMyTeam(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response<TeamInfo> response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			String url = "https://api.hr-portal.example/hcm/schedule/teamlist.api";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response<TeamInfo>>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}

	/**
	 * Raw-Response call whose endpoint sits under a different service prefix from every other
	 * method here. The body-building, status check and error path are otherwise identical.
	 */
	public Response isOpenAccount(HashMap<String, Object> dataMap, IDispatchResponseListener listener) {
		Response response = null;
		try {
			JSONObject requestObject = new JSONObject();
			if (dataMap != null) {
				Iterator<Entry<String, Object>> i = dataMap.entrySet().iterator();
				while (i.hasNext()) {
					Entry<String, Object> entry = i.next();

					requestObject.put(entry.getKey(), entry.getValue());
				}
			}

			String requestJson = requestObject.toString();
			// This endpoint lacks the suffix the other endpoints end with, so moving it in line
			// with the rest would change the path the server receives.
			String url = "https://api.hr-portal.example/fin/commonController/isOpenAccount";
			response = HttpUtils.requestPost(url, requestJson);
			if (response != null && response.statusCode == HttpURLConnection.HTTP_OK) {
				Type t = new TypeToken<Response>() {
				}.getType();

				Gson gson = new Gson();
				response = gson.fromJson(response.response, t);
				LogUtil.d("HTTP_CONNECT", "解析->" + response);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			HttpUtils.sendErrorMessage(response, "请求失败");
		}
		return response;
	}
}
