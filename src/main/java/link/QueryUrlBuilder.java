/*
 * Strips any scheme, matches the remainder against the hotel path and then the flight path from
 * UrlPaths, and rebuilds the address on that product's host over https; anything else is returned
 * untouched.
 */
package link;

import app.util2.UrlPaths;

/**
 * Turns an app link to a hotel or flight page (ezapp://hotel/..., ezapp://flight/..., or a web
 * address whose host UrlTool has replaced by that path) into the address of the page on its web
 * host, keeping the rest of the path and the query.
 */
public class QueryUrlBuilder {

    public String build(String url) {
        if (url == null) {
            return null;
        }
        UrlPaths paths = new UrlPaths();
        int schemeEnd = url.indexOf("://");
        String rest = schemeEnd >= 0 ? url.substring(schemeEnd + 3) : url;

        String host;
        if (rest.startsWith(paths.hotelPath())) {
            host = paths.hotelHost();
            rest = rest.substring(paths.hotelPath().length());
        } else if (rest.startsWith(paths.flightPath())) {
            host = paths.flightHost();
            rest = rest.substring(paths.flightPath().length());
        } else {
            return url;
        }

        // The path and query that follow the product, with doubled slashes made single.
        String query = "";
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q);
            rest = rest.substring(0, q);
        }
        rest = rest.replaceAll("/{2,}", "/");
        if (!rest.isEmpty() && !rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return "https://" + host + rest + query;
    }
}
