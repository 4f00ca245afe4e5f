package com.valnelor.tool.common;

import glide.BaseGlideModule;

/**
 * The class body is empty, so all behaviour comes from BaseGlideModule.
 */
public class SimpleGlideModule extends BaseGlideModule {
}
