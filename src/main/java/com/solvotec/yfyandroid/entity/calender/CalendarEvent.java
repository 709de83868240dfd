/*
 * Describes one calendar event with id, title, location, start and end times and description, and
 * prints all six fields through toString.
 */
package com.solvotec.yfyandroid.entity.calender;

public class CalendarEvent {

    public String _id;//id 日程id
    public String title;//日程标题
    public String eventLocation;//地点
    public long dtstart;//开始时间
    public long dtend;//结束时间
    public String description;//描述

    /**
     * The two long times are shown inside quotes like the string fields, e.g. dtstart='0' when the
     * field was never set.
     */
    @Override
    public String toString() {
        return "CalendarEvent{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", eventLocation='" + eventLocation + '\'' +
                ", dtstart='" + dtstart + '\'' +
                ", dtend='" + dtend + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
