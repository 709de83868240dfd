/*
 * Holds a list of attendance entries, each a flat set of string fields, with toString methods that
 * render the whole list as one readable string.
 */
package com.solvotec.yfyandroid.entity.calender;

import java.util.List;

public class AttendInfo {
    /**
     * May be null; toString then prints list=null instead of failing, since string concatenation
     * turns null into the text null.
     */
    public List<AttendItem> list;

    /**
     * Static nested, so an entry can be created on its own without an AttendInfo instance.
     */
    public static class AttendItem {
        public String abnCreateDate;
        public String leaveType;
        public String abnCreateId;
        public String appealFlag;
        public String week;


        @Override
        public String toString() {
            return "AttendItem{" +
                    "abnCreateDate='" + abnCreateDate + '\'' +
                    ", leaveType='" + leaveType + '\'' +
                    ", abnCreateId='" + abnCreateId + '\'' +
                    ", appealFlag='" + appealFlag + '\'' +
                    ", week='" + week + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AttendInfo{" +
                "list=" + list +
                '}';
    }
}
