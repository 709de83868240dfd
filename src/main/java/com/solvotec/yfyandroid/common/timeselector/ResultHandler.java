/*
 * Single-method callback that receives a result as one string.
 */
package com.solvotec.yfyandroid.common.timeselector;

public interface ResultHandler {
	public void handle(String result);
}
