/*
 * Shared converter from Chinese text to pinyin, using one pinyin4j output format set to lower
 * case, no tone marks and v for ü.
 */
package com.caldador.core.view.pinned;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），非汉字原样保留
 */
public class CharacterParser
{
	private static CharacterParser instance;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser()
	{
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Synchronized, so first calls made at the same time still create only one instance.
	 */
	public static synchronized CharacterParser getInstance()
	{
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	/** 整句转成拼音 */
	public String getSelling(String chs)
	{
		StringBuilder sb = new StringBuilder();
		if (chs == null)
			return "";
		for (char c : chs.toCharArray())
		{
			String[] py = null;
			try
			{
				// A character with several readings uses the first one; a non-Chinese character
				// gives null, and a format error also leaves null, so in both cases the character
				// itself is appended.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			}
			catch (BadHanyuPinyinOutputFormatCombination e)
			{
			}
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		// Syllables are joined with no separator, so 中a1 becomes zhonga1.
		return sb.toString();
	}
}
