package app.util2

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Listener for image loading
 */
class ImageLoadListener(private val view: ImageView, private val loader: ImageLoader, private val tag: String?):
    RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // A failed load leaves the view with FIT_CENTER scaling.
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        loader.listener?.getImgSuccess(tag, false)
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (resource != null) {
            // A bitmap over maxBitmapBytes is reported as failure. Returning false still lets
            // Glide place it into the view.
            if(resource.byteCount <= loader.maxBitmapBytes) {
                loader.listener?.getImgSuccess(tag, true)
            }else{
                loader.listener?.getImgSuccess(tag, false)
            }
        } else {
            loader.listener?.getImgSuccess(tag, false)
        }
        return false
    }
}
