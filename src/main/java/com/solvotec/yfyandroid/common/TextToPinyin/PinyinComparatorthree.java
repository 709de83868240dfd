/*
 * Sorts by department spelling first and by employee name only on equal departments, so each
 * department's people stay adjacent.
 */
package com.solvotec.yfyandroid.common.TextToPinyin;

import com.solvotec.yfyandroid.entity.contact.SearchContactPersonInfo;

import java.util.Comparator;

/**
 * 搜索结果先按部门名称的拼音排序（同一部门的人排在一起），同一部门内再按名字的拼音排序
 */
public class PinyinComparatorthree implements Comparator<SearchContactPersonInfo.SearchContactPersonItem> {

	@Override
	public int compare(SearchContactPersonInfo.SearchContactPersonItem lhs, SearchContactPersonInfo.SearchContactPersonItem rhs) {
		int result = PingYinUtil.compare(lhs.deptName, rhs.deptName);
		if (result == 0) {
			result = PingYinUtil.compare(lhs.empName, rhs.empName);
		}
		return result;
	}
}
