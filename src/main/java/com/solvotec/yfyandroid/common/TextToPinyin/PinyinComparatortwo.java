/*
 * Delegates to PingYinUtil.compare, so equal spellings tie only when the raw names also match.
 */
package com.solvotec.yfyandroid.common.TextToPinyin;

import com.solvotec.yfyandroid.entity.contact.EmployeeForSectionInfo;

import java.util.Comparator;

/**
 * 部门人员按名字的拼音排序，非字母开头的名字排在最后
 */
public class PinyinComparatortwo implements Comparator<EmployeeForSectionInfo.EmployeeForSectionItem> {

	@Override
	public int compare(EmployeeForSectionInfo.EmployeeForSectionItem lhs, EmployeeForSectionInfo.EmployeeForSectionItem rhs) {
		return PingYinUtil.compare(lhs.empName, rhs.empName);
	}
}
