package com.valnelor.tool.others;

/**
 * Cities and areas of the zip codes under the name some screens import:
 * {@link com.valnelor.tool.ZipCodeInfo}.
 */
public class ZipCodeInfo extends com.valnelor.tool.ZipCodeInfo {
}
