package util;

import app.util2.SearchDateUtil;

/**
 * The session's shared search state: {@link SearchDateUtil} under the name the order message
 * screens use.
 */
public class SearchDates extends SearchDateUtil {
}
