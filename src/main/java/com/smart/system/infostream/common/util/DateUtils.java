package com.smart.system.infostream.common.util;

/**
 * The info stream's name for the common library's date helpers.
 */
public class DateUtils extends com.smart.system.commonlib.DateUtils {
}
