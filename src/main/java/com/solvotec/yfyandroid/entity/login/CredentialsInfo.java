/*
 * Wraps a list of dictionary entries, each with group code, id, item code, name, order index and
 * parent code as strings, all printed by toString.
 */
package com.solvotec.yfyandroid.entity.login;

import java.util.List;

public class CredentialsInfo {

    /**
     * Null until assigned; toString then prints dictsList=null.
     */
    public List<CredentialsItem> dictsList;

    /**
     * Static nested, so entries exist without a CredentialsInfo instance.
     */
    public static class CredentialsItem {

        public String groupCode;
        public String id;
        public String itemCode;
        public String itemName;
        public String itemOrderIndex;
        public String parentCode;


        @Override
        public String toString() {
            return "CredentialsInfo{" +
                    "groupCode='" + groupCode + '\'' +
                    ", id='" + id + '\'' +
                    ", itemCode='" + itemCode + '\'' +
                    ", itemName='" + itemName + '\'' +
                    ", itemOrderIndex='" + itemOrderIndex + '\'' +
                    ", parentCode='" + parentCode + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CredentialsInfo{" +
                "dictsList=" + dictsList +
                '}';
    }
}
