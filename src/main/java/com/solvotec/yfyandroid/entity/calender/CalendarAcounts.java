/*
 * Carries one calendar account's id, user name, account name and display name, set together
 * through the constructor and printed in bracket form by toString.
 */
package com.solvotec.yfyandroid.entity.calender;

public class CalendarAcounts {

    public String _id;//id
    public String name;//用户名
    public String account_name;//账号
    public String calendar_displayName;//日历名称

    /**
     * Stores the four arguments exactly as given, so a null argument stays null.
     */
    public CalendarAcounts(String _id, String name, String account_name, String calendar_displayName) {
        this._id = _id;
        this.name = name;
        this.account_name = account_name;
        this.calendar_displayName = calendar_displayName;
    }

    @Override
    public String toString() {
        return "CalendarAcounts [_id=" + _id + ", name=" + name
                + ", account_name=" + account_name + ", calendar_displayName="
                + calendar_displayName + "]";
    }

}
