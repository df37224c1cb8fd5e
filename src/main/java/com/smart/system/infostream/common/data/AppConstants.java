/*
 * Plain static server addresses that stay null until something assigns them.
 */
package com.smart.system.infostream.common.data;

/**
 * The content server's address, set from R.string.smart_info_host_domain at init.
 */
public class AppConstants {
    public static String DOMAIN_URL;
    public static String TEST_DOMAIN_URL;
}
