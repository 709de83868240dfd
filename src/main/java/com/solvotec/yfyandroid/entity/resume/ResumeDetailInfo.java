/*
 * Holds one resume's detail in three parts: a single summary record in resumeType, and lists of
 * education and job entries. All three nested types are static and serializable, so they can be
 * built without an outer instance. Every value except isOpen is kept as a string.
 */
package com.solvotec.yfyandroid.entity.resume;

import java.io.Serializable;
import java.util.List;

/**
 * Description： 简历详情
 */
public class ResumeDetailInfo implements Serializable {
    public ResumeTypeEntity resumeType;
    public List<ResumeEduTypeEntity> resumeEduType;
    public List<ResumeJobTypeEntity> resumeJobType;

    public static class ResumeTypeEntity implements Serializable {
        public String resumeid;
        public String username;
        public String sex;
        /**
         * Like every other field here, old is text, so any numeric use needs parsing by the
         * caller.
         */
        public String old;
        public String address;
        public String marital;
        public String educationbg;
        /**
         * A separate workyears also exists per job in ResumeJobTypeEntity, and nothing in this
         * code links the two values.
         */
        public String workyears;
        public String jobstatus;
        public String jobobjective;

        /**
         * Lists the fields in alphabetical order, not declaration order, so address comes first
         * and workyears last.
         */
        @Override
        public String toString() {
            return "ResumeTypeEntity{" +
                    "address='" + address + '\'' +
                    ", educationbg='" + educationbg + '\'' +
                    ", jobobjective='" + jobobjective + '\'' +
                    ", jobstatus='" + jobstatus + '\'' +
                    ", marital='" + marital + '\'' +
                    ", old='" + old + '\'' +
                    ", resumeid='" + resumeid + '\'' +
                    ", sex='" + sex + '\'' +
                    ", username='" + username + '\'' +
                    ", workyears='" + workyears + '\'' +
                    '}';
        }
    }

    public static class ResumeEduTypeEntity implements Serializable {
        public String eduendtime;
        public String edustarttime;
        public String school;
        public String studyabroad;

        @Override
        public String toString() {
            // Also alphabetical, which puts the end time before the start time in the printed
            // text.
            return "ResumeEduTypeEntity{" +
                    "eduendtime='" + eduendtime + '\'' +
                    ", edustarttime='" + edustarttime + '\'' +
                    ", school='" + school + '\'' +
                    ", studyabroad='" + studyabroad + '\'' +
                    '}';
        }
    }

    public static class ResumeJobTypeEntity implements Serializable {
        public String corpname;
        public String corptype;
        public String jobendtime;
        public String jobstarttime;
        public String postcode;
        public String workremark;
        public String workyears;
        /**
         * The only non-string field in the file; it defaults to false until set.
         */
        public boolean isOpen;

        @Override
        public String toString() {
            // Alphabetical like the other two toString methods, except that isOpen is appended
            // after workyears.
            return "ResumeJobTypeEntity{" +
                    "corpname='" + corpname + '\'' +
                    ", corptype='" + corptype + '\'' +
                    ", jobendtime='" + jobendtime + '\'' +
                    ", jobstarttime='" + jobstarttime + '\'' +
                    ", postcode='" + postcode + '\'' +
                    ", workremark='" + workremark + '\'' +
                    ", workyears='" + workyears + '\'' +
                    ", isOpen=" + isOpen +
                    '}';
        }
    }
}
