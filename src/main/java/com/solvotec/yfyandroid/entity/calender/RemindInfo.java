/*
 * Describes one reminder: date, start and end time, content, title, address, timing and repeat
 * settings as strings, plus an int request code, all printed by toString.
 */
package com.solvotec.yfyandroid.entity.calender;

import java.io.Serializable;

/**
 * Being Serializable, instances can be written whole with Java serialization; every field is a
 * String or an int, and both of these serialize.
 */
public class RemindInfo implements Serializable {
    public String date;
    public String starttime;
    public String endtime;
    public String content;
    public String title;
    public String address;
    public String timeset;
    public String repeatset;
    public int requestCode;

    @Override
    public String toString() {
        return "RemindInfo{" +
                "date='" + date + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", timeset='" + timeset + '\'' +
                ", repeatset='" + repeatset + '\'' +
                ", requestCode=" + requestCode +
                '}';
    }
}
