package picker;

import com.bigkoo.pickerview.R;

public class PickerAnimator {
    /**
     * Returns -1 for any gravity other than bottom, so callers must check it before using the
     * result as an animation resource id.
     */
    public static int getSlideAnimation(int gravity, boolean isEnter) {
        // 80 is Gravity.BOTTOM; only bottom slide animations exist
        if (gravity != 80) {
            return -1;
        } else {
            return isEnter ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
    }
}
