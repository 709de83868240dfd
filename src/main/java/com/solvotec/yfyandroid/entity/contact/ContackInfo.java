/*
 * Groups contact data: a list of detailed contact entries, a nested list of further ContackInfo
 * objects, and grouping, display and link fields. toString reports only the detail list, so the
 * other fields never appear in its output.
 */
package com.solvotec.yfyandroid.entity.contact;

import java.util.List;

public class ContackInfo {
    public List<ContackItem> lists;
    /**
     * Each element is itself a ContackInfo, so the structure can nest to any depth.
     */
    public List<ContackInfo> persons;
    public String group;
    public int iconId;
    public int nameId;
    public String name;
    public String section;
    public String company;
    public String url;
    public int type;

    //联系人详细信息
    public class ContackItem {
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
            return "ContackItem{" +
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

    @Override
    public String toString() {
        return "ContackInfo{" +
                "lists=" + lists +
                '}';
    }
}
