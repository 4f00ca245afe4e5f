package app.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;

import listener.DismissListener;
import picker.PickerAnimator;

/**
 * 基础选择器
 */
public class BasePickerView {

    public Context context;
    public boolean dismissing;
    public Animation outAnim;
    public ViewGroup contentContainer;

    public ViewGroup rootView; //总布局
    public Animation inAnim;
    public int gravity = Gravity.BOTTOM;

    public final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);

    public ViewGroup decorParent;
    public DismissListener dismissListener;

    /**
     * Builds an overlay for the activity's android.R.id.content frame, so context must be an
     * Activity. Views are made first, then animations, then the onInit hook, which can rely on
     * both.
     */
    public BasePickerView(Context context) {
        // 触摸监听：按下时关闭，创建后未被使用
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        };
        this.context = context;
        initViews();
        initAnimations();
        onInit();
    }

    public void onInit() {}

    /**
     * gravity is read only when initAnimations runs, so changing it later leaves the loaded in and
     * out animations unchanged.
     */
    public Animation createInAnimation() {
        int res = PickerAnimator.getSlideAnimation(gravity, true);
        return AnimationUtils.loadAnimation(this.context, res);
    }

    public Animation createOutAnimation() {
        int res = PickerAnimator.getSlideAnimation(this.gravity, false);
        return AnimationUtils.loadAnimation(this.context, res);
    }

    public void initAnimations() {
        inAnim = createInAnimation();
        outAnim = createOutAnimation();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);

        //根布局，作为选择器布局的父容器
        decorParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // The parent is passed only to resolve layout params; attachToRoot is false, so nothing is
        // added until show().
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorParent, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentLayoutParams);
    }

    public View findViewById2(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Showing is judged by whether a view with outmost_container id is currently attached under
     * the content frame, not by a flag.
     */
    public boolean isShowing() {
        return decorParent.findViewById(R.id.outmost_container) != null;
    }

    public final void showView(View v) {
        decorParent.addView(v);
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {

        // Ignores repeat calls while the out animation runs; the flag is cleared only after the
        // view has been removed.
        if (dismissing) {
            return;
        }

        Animation outAnim = this.outAnim;
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to a later pass of the message loop rather than done inside
                // the animation callback.
                decorParent.post(new Runnable() {
                    @Override
                    public void run() {
                        decorParent.removeView(rootView);
                        dismissing = false;
                        if(dismissListener != null) {
                            dismissListener.onDismiss(BasePickerView.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnim);
        dismissing = true;
    }

    /**
     * Calling show again while attached does nothing; adding a view that already has a parent
     * would throw IllegalStateException.
     */
    public void show() {
        if (isShowing()) {
            return;
        }

        showView(rootView);
    }

}
