package app.util;

/**
 * Addresses of the app's web packages (the pages the hybrid container opens by package name).
 */
public final class PathUtil {

    /** Where the web packages are served. */
    public static final String WEBAPP_BASE = "https://m.tourapp.example/webapp/";

    private PathUtil() {
    }

    /**
     * The base address of a package, ending with "/", to which the page and its parameters are
     * added; an address that is already absolute is kept.
     */
    public static String resolveBaseUrl(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
            return path.endsWith("/") ? path : path + "/";
        }
        String trimmed = path.replaceAll("^/+", "").replaceAll("/+$", "");
        return WEBAPP_BASE + (trimmed.isEmpty() ? "" : trimmed + "/");
    }
}
