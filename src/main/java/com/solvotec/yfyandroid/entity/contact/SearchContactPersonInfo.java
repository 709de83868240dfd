/*
 * Wraps a list of contact person entries, each holding eight string fields for department, name,
 * station, leader, office, phone, email and picture link.
 */
package com.solvotec.yfyandroid.entity.contact;

import java.util.List;

public class SearchContactPersonInfo {
    public List<SearchContactPersonItem> listO;
    //联系人详细信息
    public class SearchContactPersonItem {
        public String deptName;
        public String empName;
        public String stationName;
        public String leader;
        public String officeLocation;
        public String empMP;
        public String empEmail;
        public String empImgUrl;//头像

        @Override
        public String toString() {
            return "SearchContactPersonItem{" +
                    "deptName='" + deptName + '\'' +
                    ", empName='" + empName + '\'' +
                    ", stationName='" + stationName + '\'' +
                    ", leader='" + leader + '\'' +
                    ", officeLocation='" + officeLocation + '\'' +
                    ", empMP='" + empMP + '\'' +
                    ", empEmail='" + empEmail + '\'' +
                    ", empImgUrl='" + empImgUrl + '\'' +
                    '}';
        }


    }

    /**
     * Prints listO, e.g. listO=null when no list was set.
     */
    @Override
    public String toString() {
        return "SearchContactPersonInfo{" +
                "listO=" + listO +
                '}';
    }
}
