/*
 * One row of a resume list, marked as a title row by isTitle. The constructor fills all six fields
 * and takes the two boolean flags first, so swapping them still compiles.
 */
package com.solvotec.yfyandroid.entity.resume;

public class ResumeGroup {
    public boolean isTitle;
    public boolean isChecked;
    public String date;
    public int number;
    public String name;
    public String job;

    public ResumeGroup(boolean isTitle,boolean isChecked, String date, int number, String name, String job) {
        this.isTitle = isTitle;
        this.date = date;
        this.number = number;
        this.name = name;
        this.job = job;
        this.isChecked = isChecked;
    }

}
