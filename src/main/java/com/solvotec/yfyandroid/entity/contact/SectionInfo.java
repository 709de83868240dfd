/*
 * Wraps a list of departments, each a name with a numeric long id, printed with the id unquoted.
 */
package com.solvotec.yfyandroid.entity.contact;

import java.util.List;

public class SectionInfo {
    public List<SectionItem> listFirstDept;
    //部门信息
    public class SectionItem {
        public String deptName;
        public long deptId;


        @Override
        public String toString() {
            return "SectionItem{" +
                    "deptName='" + deptName + '\'' +
                    ", deptId=" + deptId +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SectionInfo{" +
                "listFirstDept=" + listFirstDept +
                '}';
    }
}
