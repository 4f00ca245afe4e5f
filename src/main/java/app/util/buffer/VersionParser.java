/*
 * Turns a version string into a Jackson Version. The trimmed text is split on any of - _ . / ; :,
 * the first three parts are read as leading integers, and the fourth part is kept as the
 * qualifier. Null or blank input gives Version.unknownVersion().
 */
package app.util.buffer;

import com.fasterxml.jackson.core.Version;

import java.util.regex.Pattern;

public class VersionParser {
    public static final Pattern SEPARATOR_PATTERN = Pattern.compile("[-_./;:]");

    /**
     * Parses a version string.
     * Supports following version formats:
     *<ol>
     * <li>Standard format ("&lt;major&gt;.&lt;minor&gt;.&lt;patchlevel&gt;") as defined
     *   in {@link Version}
     *  </li>
     * <li>Sonatype's more lenient version identifiers of format
     *   "&lt;major&gt;.&lt;minor&gt;.&lt;patchlevel&gt;-&lt;qualifier&gt;"
     *   </li>
     * <li>All seprators are also funtional (including dashes), in addition to
     *   single dots
     *  </li>
     *</ol>
     * Note also that length of parts (modulo qualifier) may be any non-negative
     * number.
     */
    public static Version parseVersion(String versionStr, String groupId, String artifactId) {
        if (versionStr != null) {
            versionStr = versionStr.trim();
            if (versionStr.length() > 0) {
                // Example: "2.9.8-rc1" splits into "2", "9", "8", "rc1" and gives 2.9.8 with
                // qualifier "rc1". Parts after the fourth are dropped, so "1.2.3-beta.4" keeps
                // "beta" and loses "4".
                String[] parts = SEPARATOR_PATTERN.split(versionStr);
                return new Version(parseLeadingInt(parts[0]),
                        (parts.length > 1) ? parseLeadingInt(parts[1]) : 0,
                        (parts.length > 2) ? parseLeadingInt(parts[2]) : 0,
                        (parts.length > 3) ? parts[3] : null,
                        groupId, artifactId);
            }
        }
        return Version.unknownVersion();
    }

    public static int parseLeadingInt(String str) {
        int value = 0;
        // Reads digits until the first non-digit, so "12b" gives 12 while "rc1" and "" give 0.
        // There is no overflow check, so a very long run of digits wraps around.
        for (int i = 0, len = str.length(); i < len; ++i) {
            int ch = str.charAt(i);
            if (ch > '9' || ch < '0') {
                break;
            }
            value = (value * 10) + (ch - '0');
        }
        return value;
    }

    /**
     * Throws unconditionally whenever it is called.
     */
    public static final void failUnreachable()
            throws RuntimeException
    {
        // Should never get here
        throw new RuntimeException("Internal error: this code path should never get executed");
    }
}
