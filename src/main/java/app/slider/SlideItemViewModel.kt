package app.slider

import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModel
import image.ImageData
import com.valnelor.tool.imgSlider.VideosModel

class SlideItemViewModel : ViewModel() {


    var imgData: ImageData = ImageData()

    var video: VideosModel? = null

    var listener: SlideAdapter.SlideListener? = null

    var isPlayable: Boolean = false
        private set

    fun bindItem(imgData: ImageData, video: VideosModel?, currentPosition: Int, totalCount: Int) {
        this.imgData = imgData
        this.video = video
        updateVideoFlag()
    }

    /**
     * Only "youtube" and "mp4" count as playable; a null video or any other type is not.
     */
    fun updateVideoFlag() {
        val type = video?.getType()
        isPlayable = "youtube" == type || "mp4" == type

    }

    /**
     * Always returns true so later events in the gesture keep arriving here, which also means
     * clicks set elsewhere on this view are not triggered.
     */
    fun onTouch(v: View, event: MotionEvent): Boolean {
        val scale: Animation =
            AnimationUtils.loadAnimation(v.context, R.anim.click_scale)
        val scaleOri: Animation =
            AnimationUtils.loadAnimation(v.context, R.anim.click_scale_ori)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the pressed scale after the animation ends until ACTION_UP or
                // ACTION_CANCEL plays the restoring one.
                scale.setFillAfter(true)
                v.startAnimation(scale)
            }

            MotionEvent.ACTION_UP -> {
                v.startAnimation(scaleOri)
                // The video callback fires only on release, not on cancel.
                video?.let { video ->
                    listener?.onVideoSelected(video.getType(), video.getUrl())
                }
            }

            MotionEvent.ACTION_CANCEL -> v.startAnimation(scaleOri)
        }
        return true
    }

}
