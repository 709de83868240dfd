/*
 * Single-method callback that receives a SwipeMenu through create.
 */
package com.solvotec.yfyandroid.common.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
