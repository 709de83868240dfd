/*
 * Holds a set of counts and lists under a single MessageItem field: int counts, a list of names,
 * and an ErrorStatus that wraps an ErrorStatusItem with two string lists. All four classes are
 * Serializable and print nested through toString, so the outer string contains every level.
 */
package com.solvotec.yfyandroid.entity.home;

import java.io.Serializable;
import java.util.List;

public class NoticeInfo implements Serializable {

    public MessageItem resumeType;//未读数

    /**
     * All three nested types are inner classes, so serializing one also writes the NoticeInfo it
     * is bound to through the implicit outer reference.
     */
    public class MessageItem implements Serializable{
        public int unreadmessage;
        public int errornoappear;
        public int days;
        public int recommendquantity;
        public int noprover;
        public int notifications;
        public List<String> birthdayman;
        /**
         * Null unless set; toString then prints errorstatus=null.
         */
        public ErrorStatus errorstatus;

        @Override
        public String toString() {
            return "MessageItem{" +
                    "unreadmessage=" + unreadmessage +
                    ", errornoappear=" + errornoappear +
                    ", days=" + days +
                    ", recommendquantity=" + recommendquantity +
                    ", noprover=" + noprover +
                    ", notifications=" + notifications +
                    ", birthdayman=" + birthdayman +
                    ", errorstatus=" + errorstatus +
                    '}';
        }
    }

     public class ErrorStatus implements Serializable{
        public ErrorStatusItem data;

         @Override
         public String toString() {
             return "ErrorStatus{" +
                     "data=" + data +
                     '}';
         }
     }

    public class ErrorStatusItem implements Serializable{
        public List<String> list1;
        public List<String> list2;

        @Override
        public String toString() {
            return "ErrorStatusItem{" +
                    "list1=" + list1 +
                    ", list2=" + list2 +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NoticeInfo{" +
                "resumeType=" + resumeType +
                '}';
    }
}
