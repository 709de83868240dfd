/*
 * Wraps a salary list whose element type T is chosen by whoever uses the class. WageItem is a
 * nested serializable entry with the same two string fields as WageGroup.
 */
package com.solvotec.yfyandroid.entity.wage;

import java.io.Serializable;
import java.util.List;

/**
 * Description:工资条实体类
 */
public class WageInfo<T> implements Serializable {
    public List<T> Salarylist;

    @Override
    public String toString() {
        return "WageInfo{" +
                "Salarylist=" + Salarylist +
                '}';
    }

    public class WageItem implements Serializable {
        public String datetime;
        public String payAmount;

        @Override
        public String toString() {
            return "WageItem{" +
                    "datetime='" + datetime + '\'' +
                    ", payAmount='" + payAmount + '\'' +
                    '}';
        }
    }
}
