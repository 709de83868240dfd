/*
 * Describes one call by invokeName, with a callbackName, an openCalendar string and a Parameter
 * map whose values may be any object. The map stays null until it is assigned.
 */
package com.solvotec.yfyandroid.entity.web;

import java.util.HashMap;

public class WFYInfo {

    public  String invokeName;
    public String callbackName;
    public String openCalendar;

    @Override
    public String toString() {
        return "WFYInfo{" +
                "invokeName='" + invokeName + '\'' +
                ", callbackName='" + callbackName + '\'' +
                ", openCalendar='" + openCalendar + '\'' +
                ", Parameter=" + Parameter +
                '}';
    }

    public HashMap<String, Object> Parameter ;
}
