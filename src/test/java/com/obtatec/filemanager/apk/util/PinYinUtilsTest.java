/*
 * Checks that PinYinUtils.converte returns a pair: the input's full pinyin without tones, and its
 * initials, both in lowercase.
 */
package com.obtatec.filemanager.apk.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PinYinUtilsTest {

    @Test
    public void chineseGivesTonelessLowercasePinyinAndInitials() {
        assertArrayEquals(new String[] {"zhongwen", "zw"}, PinYinUtils.converte("中文"));
    }

    @Test
    public void mixedInputKeepsLettersLowercasedAndDigitsAndDropsTheRest() {
        assertArrayEquals(new String[] {"ab3", "ab3"}, PinYinUtils.converte("Ab3!"));
        // Letters and digits pass into both strings and the space is dropped; only the Chinese
        // part is cut to initials, so QQ 2音乐 gives qq2yinle and qq2yl.
        assertArrayEquals(new String[] {"qq2yinle", "qq2yl"}, PinYinUtils.converte("QQ 2音乐"));
    }
}
