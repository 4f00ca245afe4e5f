package com.valnelor.tool.others;

/**
 * Lets enums expose a name and a description.
 */
public interface EzEnumTool {
    String getName();

    String getDesc();
}
