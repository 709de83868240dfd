/*
 * Holds a from-date and to-date pair as strings; the empty constructor leaves both null, the
 * two-argument one sets them as given.
 */
package com.solvotec.yfyandroid.entity.calender;

public class RecordGoup {
    public String fromdate;
    public String todate;

    public RecordGoup(){

    }

    public RecordGoup(String fromdate, String todate) {
        this.fromdate = fromdate;
        this.todate = todate;
    }

    @Override
    public String toString() {
        return "RecordGoup{" +
                "fromdate='" + fromdate + '\'' +
                ", todate='" + todate + '\'' +
                '}';
    }
}
