/*
 * Turns Chinese text into pinyin through pinyin4j, using only each character's first listed
 * reading. converterToFirstSpell builds uppercase initials, and getPingYin builds the full
 * lowercase spelling that compare sorts on. compare puts spellings that start with a letter first
 * and breaks equal spellings by the raw strings.
 */
package com.solvotec.yfyandroid.common.TextToPinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音工具，通讯录的排序和字母索引都用它
 */
public class PingYinUtil {

	/**
	 * 取每个汉字拼音的首字母（大写），其他字符原样保留。
	 * 例如 "人事部" 得到 "RSB"，"IT部" 得到 "ITB"。null 或空串得到 "#"，和字母栏的 "#" 对应。
	 */
	public static String converterToFirstSpell(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			String spell = firstReading(ch);
			if (spell != null) {
				// Only Chinese initials are uppercased; other characters are appended unchanged,
				// so lowercase Latin letters stay lowercase.
				sb.append(Character.toUpperCase(spell.charAt(0)));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * 整个字符串的拼音（小写、不带声调），非汉字转成小写保留。例如 "张三" 得到 "zhangsan"，null 得到 ""。
	 */
	private static String getPingYin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			String spell = firstReading(ch);
			if (spell != null) {
				sb.append(spell);
			} else {
				// Latin letters are lowercased so they sort alongside the pinyin spellings.
				sb.append(Character.toLowerCase(ch));
			}
		}
		return sb.toString();
	}

	/**
	 * 按拼音比较两个字符串：拼音以字母开头的排在前面（A-Z），其余（数字、符号、空）归入 "#" 排在最后。
	 * 拼音相同时再比较原字符串，所以不同的同音词不会混在一起。
	 */
	public static int compare(String first, String second) {
		String a = getPingYin(first);
		String b = getPingYin(second);
		// Decided from the first character of the full spelling. For example, "3号" starts with
		// '3', so it sorts after every letter-initial name.
		boolean letterA = a.length() > 0 && a.charAt(0) >= 'a' && a.charAt(0) <= 'z';
		boolean letterB = b.length() > 0 && b.charAt(0) >= 'a' && b.charAt(0) <= 'z';
		if (letterA != letterB) {
			return letterA ? -1 : 1;
		}
		int result = a.compareTo(b);
		if (result == 0) {
			// Null is treated as the empty string. Same-sounding but different names end up
			// ordered by their characters' code values.
			result = (first == null ? "" : first).compareTo(second == null ? "" : second);
		}
		return result;
	}

	/**
	 * 汉字的第一个读音，去掉声调数字，ü 写作 v，例如 张 得到 "zhang"，绿 得到 "lv"；不是汉字返回 null
	 */
	private static String firstReading(char ch) {
		// Only array[0] is used, so a character with several readings always takes its first one.
		String[] array = PinyinHelper.toHanyuPinyinStringArray(ch);
		if (array == null || array.length == 0 || array[0] == null || array[0].length() == 0) {
			return null;
		}
		// pinyin4j's default output looks like "lu:4". That becomes "lv4" here and then "lv" after
		// the trailing digits are stripped.
		String spell = array[0].toLowerCase().replace("u:", "v");
		int end = spell.length();
		// end stops at 1, so at least one character is always kept.
		while (end > 1 && Character.isDigit(spell.charAt(end - 1))) {
			end--;
		}
		return spell.substring(0, end);
	}
}
