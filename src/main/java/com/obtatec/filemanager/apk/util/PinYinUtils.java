/*
 * Turns a label into a pair of search keys, built together one character at a time. The first is
 * the full toneless, lowercase pinyin with letters and digits kept. The second holds the first
 * letter of each Chinese character's pinyin, alongside the same letters and digits.
 */
package com.obtatec.filemanager.apk.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {

    /**
     * 汉字转换为汉语拼音，英文字母转为小写，数字不变，其余字符忽略
     * 
     * @param chinese 汉字
     * @return 全拼与首字母组成的数组
     */
    public static String[] converte(String chinese) {
        String pinyinName = "";
        String pinyinPref = "";
        // chinese must not be null, since toCharArray is called on it directly.
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            String chr = Character.toString(nameChar[i]);
            // Each character is tested on its own, so the quantifiers in these patterns only ever
            // see one char; this first test covers the basic CJK Unified Ideographs range.
            if (chr.matches("[\\u4E00-\\u9FA5]+")) {
                String pinyin = null;
                try {
                    // Only the first reading of a character is used. For example, A微信1 yields
                    // aweixin1 and awx1.
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                if (pinyin != null) {
                    pinyinName += pinyin;
                    pinyinPref += pinyin.charAt(0);
                }
                continue;
            }
            if (chr.matches("^[a-zA-Z]*")) {
                pinyinName += chr.toLowerCase();
                pinyinPref += chr.toLowerCase();
                continue;

            }
            // Characters that fail all three tests, such as spaces and punctuation, are dropped
            // from both strings.
            if (chr.matches("[0-9]*")) {
                pinyinName += chr;
                pinyinPref += chr;
            }
        }
        return new String[] { pinyinName, pinyinPref };
    }

}
