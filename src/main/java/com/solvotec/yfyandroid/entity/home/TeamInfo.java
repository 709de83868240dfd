/*
 * Holds a list of team member entries with name, picture, station number and name, phone and
 * message strings; both classes are Serializable and toString nests the entries.
 */
package com.solvotec.yfyandroid.entity.home;

import java.io.Serializable;
import java.util.List;

public class TeamInfo implements Serializable {
    public List<TimeItem> list;

    /**
     * Inner class: each entry holds a reference to its TeamInfo, which is serialized along with
     * it.
     */
    public class TimeItem implements Serializable{
        public String empname;
        public String empimg;
        public String stationno;
        public String stationname;
        public String telephone;
        public String message;
        @Override
        public String toString() {
            return "TimeItem{" +
                    "empname='" + empname + '\'' +
                    ", empimg='" + empimg + '\'' +
                    ", stationno='" + stationno + '\'' +
                    ", stationname='" + stationname + '\'' +
                    ", telephone='" + telephone + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TeamInfo{" +
                "list=" + list +
                '}';
    }
}
