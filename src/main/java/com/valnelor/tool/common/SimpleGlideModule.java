package com.valnelor.tool.common;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The class body is empty, so all behaviour comes from Glide's AppGlideModule.
 */
public class SimpleGlideModule extends AppGlideModule {
}
