package com.syleza.sdk;

import androidx.core.content.FileProvider;

/**
 * Own subclass so the manifest can declare a provider separate from other FileProviders.
 */
public class QGFileProvider extends FileProvider {
}
