/*
 * Pairs a date-time text with a pay amount text, both unparsed strings.
 */
package com.solvotec.yfyandroid.entity.wage;

/**
 * Description:工资条实体类
 */
public class WageGroup {
    public String datetime;
    public String payAmount;
}
