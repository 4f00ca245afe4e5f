package util;

import app.util2.UiUtil;

/**
 * Network check: {@link UiUtil} under the name some screens use.
 */
public class NetworkUtil extends UiUtil {
}
