/*
 * A read-only holder of a video's type and address, with no setters. It is Serializable, so it can
 * travel in a Bundle or Intent.
 */
package com.valnelor.tool.imgSlider;

import java.io.Serializable;

/**
 * A video of a product's picture slider, as the server sends it: its kind ("youtube", "mp4") and
 * its address.
 */
public class VideosModel implements Serializable {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
