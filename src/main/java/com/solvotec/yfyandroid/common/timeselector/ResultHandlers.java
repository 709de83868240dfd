/*
 * Callback that receives a result as a list of TimeItem, not a string.
 */
package com.solvotec.yfyandroid.common.timeselector;

import java.util.List;

public interface ResultHandlers {
	public void handle(List<TimeItem> result);
}
