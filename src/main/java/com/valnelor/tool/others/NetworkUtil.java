package com.valnelor.tool.others;

/**
 * The network status helper under the name some screens import: {@link com.valnelor.tool.NetworkUtil}.
 */
public class NetworkUtil extends com.valnelor.tool.NetworkUtil {
}
