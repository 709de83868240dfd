/*
 * Wraps a single company record, held in orgInfo, inside a serializable outer object. The outer
 * toString prints the nested item through EnterpriseItem's own toString, or null while orgInfo is
 * unset.
 */
package com.solvotec.yfyandroid.entity.personal;

import java.io.Serializable;

/**
 * 描述：公司信息实体类
 * */
public class EnerpriseInfo implements Serializable{

    @Override
    public String toString() {
        return "EnerpriseInfo{" +
                "orgInfo=" + orgInfo +
                '}';
    }

    /**
     * 描述：实体公司信息
     * */
    public EnterpriseItem orgInfo;

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing
     * EnerpriseInfo, and Java serialization writes that reference out with it.
     */
    public class EnterpriseItem implements Serializable {

        @Override
        public String toString() {
            return "EnterpriseItem{" +
                    "entName='" + entName + '\'' +
                    ", entAbbr='" + entAbbr + '\'' +
                    ", entOfficeAddr='" + entOfficeAddr + '\'' +
                    ", entOfficePostCode='" + entOfficePostCode + '\'' +
                    '}';
        }

        public String entName;
        public String entAbbr;
        public String entOfficeAddr;
        public String entOfficePostCode;

    }
}
