/*
 * Holds one month's salary: a header record with empno, payCompany, the period dates and the
 * totals, plus a list of named subsidy values. Every amount is a string, so any arithmetic needs
 * parsing first.
 */
package com.solvotec.yfyandroid.entity.wage;

import java.io.Serializable;
import java.util.List;

public class WageMonthInfo implements Serializable {
    public SalaryTypeEntity SalaryType;
    public List<SubsidyListEntity> subsidyList;


    public static class SalaryTypeEntity implements Serializable {
        public String empno;
        public String payCompany;
        public String startDate;
        public String endDate;
        public String payTotal;
        public String deductTotal;

        /**
         * 描述：实发
         * */
        public String actualAmount;
    }

    public static class SubsidyListEntity implements Serializable {
        public String subsidyName;
        public String subsidyValue;
    }
}
