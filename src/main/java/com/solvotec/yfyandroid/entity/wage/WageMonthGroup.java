/*
 * A pair of text values, left and right, with nothing else attached.
 */
package com.solvotec.yfyandroid.entity.wage;

public class WageMonthGroup {
    public String left;
    public String right;
}
