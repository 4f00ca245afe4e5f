package util;

import app.util2.ImageLoadCallback;

/**
 * The image load callback under the name the attraction cards use: {@link ImageLoadCallback}.
 */
public interface ImageLoadListener extends ImageLoadCallback {
}
