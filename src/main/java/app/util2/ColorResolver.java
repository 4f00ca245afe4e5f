/*
 * Thin forwarding layer: the colour and drawable lookups go to the inherited getColor and
 * getDrawable with the given context, and every HTML method returns fromHtml's result, so
 * behaviour lives in those places only.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.valnelor.tool.common.VersionDetect;

/**
 * Resolves colours and drawables from resources with the context's theme, and turns HTML text
 * into styled text. The resource lookups are those of {@link VersionDetect}, under the names the
 * newer screens call.
 */
public class ColorResolver extends VersionDetect {

    /** Colour value of a colour resource. */
    public int resolveColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    /** Colour value of a colour resource. */
    public int resolve(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    /** Drawable of a drawable (or colour) resource. */
    public Drawable resolveDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    /** A plain drawable filled with the colour of a colour resource. */
    public Drawable getColorDrawable(Context context, int colorRes) {
        // The colour is read once; the ColorDrawable does not follow later theme or resource
        // changes.
        return new ColorDrawable(getColor(context, colorRes));
    }

    /** Styled text from HTML; null reads as empty text. */
    public static Spanned fromHtml(String html) {
        // The two-argument Html.fromHtml exists from API 24; legacy mode separates block elements
        // with two newlines.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * This static resolve(String) overloads the colour resolve(Context, int) by parameter types
     * only.
     */
    public static Spanned resolve(String html) {
        return fromHtml(html);
    }

    public static Spanned formatHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned toHtml(String html) {
        return fromHtml(html);
    }

    public static Spanned toSpanned(String html) {
        return fromHtml(html);
    }

    public static Spanned styleText(String html) {
        return fromHtml(html);
    }
}
