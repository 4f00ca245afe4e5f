package app.util2

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Listener for soft keyboard show and hide
 */
class PermissionHelper(activity: Activity) {

    private val decorView: View = activity.window.decorView
    private var lastVisibleHeight = 0
    private var listener: PermissionCallback? = null

    interface PermissionCallback {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
    companion object{
        /**
         * Attach a soft keyboard listener to the activity
         */
        @JvmStatic
        fun attachListener(activity: Activity, onSoftKeyBoardChangeListener: PermissionCallback) {
            // The instance is not returned. It stays reachable only through the layout listener
            // registered on the decor view, which is never removed.
            PermissionHelper(activity).setListener(onSoftKeyBoardChangeListener)
        }
    }
    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            onGlobalLayout()
        }
    }

    private fun onGlobalLayout() {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val height = r.height()
        // Zero means no baseline yet. The first layout pass only records the visible height.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = height
            return
        }

        if (lastVisibleHeight != height) {
            val diff = lastVisibleHeight - height
            // Changes of 200 px or less are ignored, and the baseline is left unchanged. Example:
            // baseline 1920 and visible 1100 gives diff 820, which counts as shown.
            if (diff > 200) {
                // Keyboard is shown
                listener?.onKeyboardShown()
                lastVisibleHeight = height
            } else if (diff < -200) {
                // Keyboard is hidden
                listener?.onKeyboardHidden()
                lastVisibleHeight = height
            }
        }
    }

    fun setListener(listener: PermissionCallback) {
        this.listener = listener
    }
}
