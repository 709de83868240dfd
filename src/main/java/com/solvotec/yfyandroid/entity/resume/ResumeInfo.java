/*
 * Holds resume list data: an int resumeInfoType1 and two lists of the same serializable entity
 * type. toString prints both lists through each entity's own toString.
 */
package com.solvotec.yfyandroid.entity.resume;

import java.io.Serializable;
import java.util.List;

public class ResumeInfo implements Serializable {
    public int resumeInfoType1;
    public List<ResumeInfoTypeEntity> resumeInfoType2;
    public List<ResumeInfoTypeEntity> resumeInfoType;

    @Override
    public String toString() {
        return "ResumeInfo{" +
                "resumeInfoType1=" + resumeInfoType1 +
                ", resumeInfoType2=" + resumeInfoType2 +
                ", resumeInfoType=" + resumeInfoType +
                '}';
    }

    public static class ResumeInfoTypeEntity implements Serializable {
        public String name;
        public String jobtitle;
        public String resumeid;
        public String flag;
        public String date;
        public int number;
        public boolean isChecked;
        public boolean isTitle;

        /**
         * Prints only the five string fields. number, isChecked and isTitle are left out, so two
         * entries that differ only in those fields print the same.
         */
        @Override
        public String toString() {
            return "ResumeInfoTypeEntity{" +
                    "name='" + name + '\'' +
                    ", jobtitle='" + jobtitle + '\'' +
                    ", flag='" + flag + '\'' +
                    ", resumeid='" + resumeid + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
