/*
 * Holds a date, a day string and a normal flag for one record, filled either field by field after
 * the empty constructor or all at once through the three-argument one.
 */
package com.solvotec.yfyandroid.entity.calender;

public class RecordChild {
    public String date;
    public String day;
    public boolean isNormal;

    public RecordChild(){

    }

    public RecordChild(String date, String day,boolean isNormal) {
        this.date = date;
        this.day = day;
        this.isNormal = isNormal;
    }

    @Override
    public String toString() {
        return "RecordChild{" +
                "date='" + date + '\'' +
                ", day='" + day + '\'' +
                ", isNormal=" + isNormal +
                '}';
    }
}
