/*
 * Holds one leave request's dates, length and remark, plus its approver and comment. Every field
 * except status is text.
 */
package com.solvotec.yfyandroid.entity.vacation;

import java.io.Serializable;

/**
 * 请假详情（getApproveDetail）：一条请假申请及其审批
 */
public class VacationDetailsInfo implements Serializable{
    public String holidaytype;
    public String holidaystart;
    public String holidayend;
    public String holidaytimes;
    public String remark;
    public int status;//0，审批中 1，通过 2，拒绝 3，撤销
    public String approver;
    public String comment;
}
