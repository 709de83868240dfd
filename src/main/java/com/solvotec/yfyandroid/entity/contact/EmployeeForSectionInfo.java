/*
 * Wraps a list of employee entries, each with department, name, station, leader, office, phone,
 * email and picture link as strings, and prints the list through toString.
 */
package com.solvotec.yfyandroid.entity.contact;

import java.util.List;

public class EmployeeForSectionInfo {
    public List<EmployeeForSectionItem> listInfo;
    //联系人详细信息
    public class EmployeeForSectionItem {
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
            return "EmployeeForSectionItem{" +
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
     * Prints listInfo, which in turn calls each item's toString.
     */
    @Override
    public String toString() {
        return "EmployeeForSectionInfo{" +
                "listInfo=" + listInfo +
                '}';
    }
}
