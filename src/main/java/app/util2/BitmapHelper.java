/*
 * Decodes drawable resources in two passes, reading only the bounds first and then decoding at a
 * power-of-two sample size picked from the display size. When decoding yields no bitmap, it draws
 * the drawable onto a new bitmap instead. recycleViewTree walks a view hierarchy depth first,
 * detaching drawables before children are removed. The remaining public methods only forward to
 * these two.
 */
package app.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valnelor.common.ApplicationController;

/**
 * Keeps bitmap memory low: decodes drawable resources sampled down to the screen size, and lets a
 * screen drop the drawables of its view tree when it is destroyed.
 */
public class BitmapHelper {

    /** Decodes a drawable resource, sampled down by powers of two until it fits the screen. */
    public Bitmap decodeSampledResource(int resId) {
        Resources res = ApplicationController.getInstance().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight for sampleSize without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, metrics.widthPixels, metrics.heightPixels);
        options.inJustDecodeBounds = false;
        // RGB_565 takes two bytes per pixel instead of four and keeps no alpha, so transparent
        // areas come out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null) {
            // Vector and other non-bitmap drawables: draw them onto a bitmap of their own size.
            Drawable drawable = res.getDrawable(resId, null);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables without an intrinsic size report -1; the floor of 1 keeps createBitmap
            // from rejecting the size.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /** The same decoding, under the name some screens call. */
    public Bitmap decodeResource(int resId) {
        return decodeSampledResource(resId);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative screen size would keep the loop below doubling without end, so no
        // sampling is done.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while either halved side still reaches the screen: a 4000x3000 image on a
        // 1080x2400 screen stops at 2 (4000/4=1000 < 1080 and 3000/4=750 < 2400), decoding
        // 2000x1500.
        while (height / (inSampleSize * 2) >= reqHeight || width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Detaches backgrounds, image drawables and callbacks from a view and all its children. */
    public void recycleViewTree(View view) {
        if (view == null) {
            return;
        }
        // The callback is cleared first so the drawable keeps no reference back to this view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViewTree(group.getChildAt(i));
            }
            // AdapterView refuses removeAllViews, so its children are only stripped of drawables
            // and stay attached.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    /** The same release, under the names some screens call. */
    public void recycleViews(View view) {
        recycleViewTree(view);
    }

    public void unbindDrawables(View view) {
        recycleViewTree(view);
    }
}
