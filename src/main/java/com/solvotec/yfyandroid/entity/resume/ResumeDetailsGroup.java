/*
 * Groups one titled resume section for display: work and education rows, an Android BaseAdapter, a
 * list height and an expanded flag. Unlike the resume detail classes, it is not Serializable.
 */
package com.solvotec.yfyandroid.entity.resume;

import android.widget.BaseAdapter;

import java.util.List;

public class ResumeDetailsGroup {
    public String title;
    public String more;
    public List<ResumeWorkGroup> workGroup;
    public List<ResumeEduGroup> eduGroup;
    public BaseAdapter adapter;
    public int listviewHeight;
    public boolean isOpen;

    /**
     * Both row classes are non-static inner classes, so code that creates them needs an enclosing
     * ResumeDetailsGroup.
     */
    public class  ResumeWorkGroup {
        public String start;
        public String end;
        public String company;
        public String job;
        public String duties;
        public boolean isOpen;

    }
    public class ResumeEduGroup {
        public String start;
        public String end;
        public String school;
        public String subject;
    }
}
