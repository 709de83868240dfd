/*
 * Wraps an ArrayList of message entries, each carrying title, date, id, issuer, body, read flag
 * and link as strings; toString on the wrapper embeds each entry's own toString through the list.
 */
package com.solvotec.yfyandroid.entity.calender;

import java.util.ArrayList;

public class MessageInfo {
    /**
     * Declared as ArrayList rather than List, so any value assigned here must be an ArrayList or a
     * subclass of it.
     */
    public ArrayList<MessageItem> lists;

    public static class MessageItem {
        public String messageTitle;
        public String messageDate;
        public String messageID;
        public String issuer;
        public String message;
        public String readflag;
        public String messageurl;

        @Override
        public String toString() {
            return "MessageItem{" +
                    "messageTitle='" + messageTitle + '\'' +
                    ", messageDate='" + messageDate + '\'' +
                    ", messageID='" + messageID + '\'' +
                    ", issuer='" + issuer + '\'' +
                    ", message='" + message + '\'' +
                    ", readflag='" + readflag + '\'' +
                    ", messageurl='" + messageurl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NoticeInfo{" +
                "lists=" + lists +
                '}';
    }
}
