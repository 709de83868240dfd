/*
 * Holds a list of leave records. toString prints the list, and each item in turn through
 * VacationItem's toString.
 */
package com.solvotec.yfyandroid.entity.vacation;

import java.util.List;

/**
 * Description:休假实体类
 */
public class VacationInfo {
    public List<VacationItem> list;

    @Override
    public String toString() {
        return "VacationInfo{" +
                "list=" + list +
                '}';
    }

    /**
     * Non-static inner class that is not Serializable, unlike VacationDetailsInfo. Creating one in
     * code needs an enclosing VacationInfo instance.
     */
    public class  VacationItem{
        @Override
        public String toString() {
            return "VacationItem{" +
                    "holidaytype='" + holidaytype + '\'' +
                    ", remark='" + remark + '\'' +
                    ", holidayID='" + holidayID + '\'' +
                    ", username='" + username + '\'' +
                    ", userimage='" + userimage + '\'' +
                    ", userguid=" + userguid +
                    ", status=" + status +
                    ", createdate='" + createdate + '\'' +
                    ", holidaystart='" + holidaystart + '\'' +
                    ", holidayend='" + holidayend + '\'' +
                    ", holidaytimes='" + holidaytimes + '\'' +
                    '}';
        }

        public String holidaytype;
        public String remark;
        public String holidayID;
        public String username;
        public String userimage;
        /**
         * userguid is a long and status an int. All the other fields are strings, and only these
         * two print unquoted in toString.
         */
        public long userguid;
        public int status;
        public String createdate;
        public String holidaystart;
        public String holidayend;
        public String holidaytimes;
    }
}
