/*
 * Each getter builds a fresh UrlPaths and turns its host into an https site root with a trailing
 * slash.
 */
package n2;

import app.util2.UrlPaths;

/**
 * The web sites of the products the app shows as web pages (flights and hotels), for the home
 * shortcuts.
 */
public final class ProductUrls {

    private ProductUrls() {
    }

    public static String getFlightUrl() {
        return "https://" + new UrlPaths().flightHost() + "/";
    }

    public static String getHotelUrl() {
        return "https://" + new UrlPaths().hotelHost() + "/";
    }
}
