/*
 * Web page addresses. All but URL_SARARY_IS_OPEN_ACCOUNT are built by appending a path to BASE_H5.
 * As compile-time constants they are inlined into callers, so changing them needs those callers
 * recompiled.
 */
package com.solvotec.yfyandroid.service;

public interface HtmlUrls {
    String BASE_H5 = "https://app.service.example/app";

    String SALARY_H5 = BASE_H5 + "/modules/salary/html/salary.html";

    String MY_SALARY_H5 = BASE_H5 + "/modules/salary/html/mysalary/mySalary.html";
    String MY_INVESTMENT_H5 = BASE_H5 + "/modules/salary/html/myinvestment/myInvestment.html";
    String OPEN_ACCOUNT_H5 = BASE_H5 + "/modules/salary/html/openAccount/openAccount.html";
    String MY_VACATION_H5 = BASE_H5 + "/modules/holidayApproval/html/myVacationList.html";

    /**
     * The same page as MY_VACATION_H5, with a changeTab=true query parameter added.
     */
    String MY_APPROVA_H5 = BASE_H5 + "/modules/holidayApproval/html/myVacationList.html?changeTab=true";

    /**
     * 检查工薪账户是否开户
     */
    String URL_SARARY_IS_OPEN_ACCOUNT = "https://app.service.example/fin/commonController/isOpenAccount";
}
