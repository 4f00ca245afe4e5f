/*
 * Plain mutable holder that ImageBindingAdapter reads; every field starts empty or zero except the
 * three scale types, and 0 in placeholder, width, height or cornerRadius turns that feature off.
 * Several accessor names share one field, so a layout may use any of them.
 */
package image;

import android.widget.ImageView;

/**
 * What an image view of a bound layout shows: the image url, the placeholder shown while it loads
 * (and when it fails), their scale types, the requested size, aspect ratio and corner radius, and
 * the request tag.
 */
public class ImageData {
    private String imageUrl;
    private int placeholder;
    /**
     * The loaded image fills the view and is cropped, while placeholders are shown whole.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.FIT_CENTER;
    private ImageView.ScaleType fallbackScaleType = ImageView.ScaleType.FIT_CENTER;
    private String tag;
    private int width;
    private int height;
    private int ratio;
    /**
     * In pixels, passed to Glide's RoundedCorners; 0 or less leaves the corners square.
     */
    private int cornerRadius;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Same as getImageUrl. */
    public String getUrl() {
        // Reads the same field as getImageUrl, so setUrl("a") followed by getImageUrl() gives "a".
        return imageUrl;
    }

    /** Same as setImageUrl. */
    public void setUrl(String url) {
        this.imageUrl = url;
    }

    /** Same as setImageUrl. */
    public void setImgUrl(String url) {
        // A third writer of the same field; whichever of setImageUrl, setUrl or setImgUrl is
        // called last wins.
        this.imageUrl = url;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        // A drawable resource id; the adapter shows it while loading, after a failed load, and
        // when the URL is null or empty.
        this.placeholder = placeholder;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public void setPlaceholderScaleType(ImageView.ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
    }

    public ImageView.ScaleType getFallbackScaleType() {
        return fallbackScaleType;
    }

    public void setFallbackScaleType(ImageView.ScaleType fallbackScaleType) {
        this.fallbackScaleType = fallbackScaleType;
    }

    /** The scale type of the placeholder shown when the load failed (the fallback). */
    public ImageView.ScaleType getErrorScaleType() {
        return fallbackScaleType;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Used only together with height: the adapter overrides the load size when both are above
        // zero.
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
