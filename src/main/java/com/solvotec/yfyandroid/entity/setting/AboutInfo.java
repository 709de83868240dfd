/*
 * Carries a single text value, data, and prints it in toString.
 */
package com.solvotec.yfyandroid.entity.setting;

public class AboutInfo {


    public String data;

    @Override
    public String toString() {
        return "AboutInfo{" +
                "data='" + data + '\'' +
                '}';
    }
}
