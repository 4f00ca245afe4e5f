package com.valnelor.tool.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.common.ReduceOutOfMemory;

/**
 * Full-screen loading overlay with a four-image flip animation. The same overlay can switch to a
 * no-data, no-network or no-order screen that finishes the activity when tapped or when Back is
 * pressed.
 */
public class FlipLoadingDialog extends DialogFragment {
    private View view;
    FrameLayout loadingView;
    ImageView img1, img2, img3, img4;
    ImageView defaultError, defaultErrorNetWork, defaultOrder;
    TextView loadingStatus, bookingStatus;
    LinearLayout errorLayout, networkLayout, orderLayout;
    AnimatorSet animatorSet;
    Dialog dialog;
    private boolean stopped = false;
    private Boolean isBooking = false;
    private Boolean isNoData= false;
    int model;
    /**
     * Unlike the other fields, model goes into the arguments Bundle, so it survives fragment
     * recreation. onCreate reads it back, defaulting to 0.
     */
    public FlipLoadingDialog newInstance(int selModel) {
        FlipLoadingDialog f = new FlipLoadingDialog();
        Bundle args = new Bundle();
        args.putInt("model", selModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The duplicate check always looks up "tag_loadingDialogFragment", whatever tag is passed.
        // It only prevents a second overlay when callers add it under that tag.
        if (manager.findFragmentByTag("tag_loadingDialogFragment") == null){
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Dismisses only while attached and while a fragment with the fixed tag exists. Otherwise
        // the call does nothing.
        if (getActivity() != null && getFragmentManager().findFragmentByTag("tag_loadingDialogFragment")!=null)
            super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            model = bundle.getInt("model",0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent, no-title theme lets the overlay cover the whole screen.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Error screens set isNoData, so they stay up across a pause. The plain loading state is
        // dismissed.
        if (!isNoData) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_big_loading, container, false);
        errorLayout = (LinearLayout) view.findViewById(R.id.default_error_layout);
        networkLayout = (LinearLayout) view.findViewById(R.id.default_error_network_layout);
        orderLayout = (LinearLayout) view.findViewById(R.id.default_error_order_layout);
        //default error
        defaultError = (ImageView) errorLayout.getChildAt(0);
        defaultErrorNetWork = (ImageView) networkLayout.getChildAt(0);
        defaultOrder = (ImageView) orderLayout.getChildAt(0);

        //loading
        loadingView = (FrameLayout) view.findViewById(R.id.loading);
        loadingStatus = (TextView) view.findViewById(R.id.loading_status);
        bookingStatus = (TextView) view.findViewById(R.id.booking_status);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        img1 = (ImageView) view.findViewById(R.id.big_loading_img_1);
        img2 = (ImageView) view.findViewById(R.id.big_loading_img_2);
        img3 = (ImageView) view.findViewById(R.id.big_loading_img_3);
        img4 = (ImageView) view.findViewById(R.id.big_loading_img_4);
        // Consumes every key, including Back, so the loading state cannot be cancelled. setDialog
        // replaces this listener once an error screen is shown.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });
        // The order matters: the images need bitmaps before they are animated. setGetBooking must
        // run after the views are found, because it checks loadingView.
        initPic();
        initAnim();
        setGetBooking();
        return view;
    }

    private void initPic() {
        ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
        defaultError.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_no_data));
        defaultErrorNetWork.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_no_wifi));
        defaultOrder.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_no_order));
        img1.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.anim_01));
        img2.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.anim_02));
        img3.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.anim_03));
        img4.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.anim_04));
    }

    //animation
    private void initAnim() {
        // An alpha animation from 1 to 1 changes nothing visible. It acts as a 500 ms hold on the
        // current image before its flip.
        ValueAnimator showAnim1 = ObjectAnimator.ofFloat(img1, "alpha",
                new float[]{1, 1});
        showAnim1.setDuration(500);

        ValueAnimator flipUpAnim1 = ObjectAnimator.ofFloat(img1, "scaleX",
                new float[]{1, 0});
        flipUpAnim1.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeUpAnim1 = ObjectAnimator.ofFloat(img1, "alpha",
                new float[]{1, 0.4f});
        fadeUpAnim1.setDuration(300);

        ValueAnimator flipDownAnim2 = ObjectAnimator.ofFloat(img2, "scaleX",
                new float[]{0, 1});
        flipDownAnim2.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeDownAnim2 = ObjectAnimator.ofFloat(img2, "alpha",
                new float[]{0, 1});
        fadeDownAnim2.setDuration(300);

        ValueAnimator showAnim2 = ObjectAnimator.ofFloat(img2, "alpha",
                new float[]{1, 1});
        showAnim2.setDuration(500);

        // This image folds to a scaleX of 0.4 rather than 0 while fading out. Only img1 folds
        // fully to 0.
        ValueAnimator flipUpAnim2 = ObjectAnimator.ofFloat(img2, "scaleX",
                new float[]{1, 0.4f});
        flipUpAnim2.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeUpAnim2 = ObjectAnimator.ofFloat(img2, "alpha",
                new float[]{1, 0});
        fadeUpAnim2.setDuration(300);

        ValueAnimator flipDownAnim3 = ObjectAnimator.ofFloat(img3, "scaleX",
                new float[]{0, 1});
        flipDownAnim3.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeDownAnim3 = ObjectAnimator.ofFloat(img3, "alpha",
                new float[]{0, 1});
        fadeDownAnim3.setDuration(300);

        ValueAnimator showAnim3 = ObjectAnimator.ofFloat(img3, "alpha",
                new float[]{1, 1});
        showAnim3.setDuration(500);

        ValueAnimator flipUpAnim3 = ObjectAnimator.ofFloat(img3, "scaleX",
                new float[]{1, 0.4f});
        flipUpAnim3.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeUpAnim3 = ObjectAnimator.ofFloat(img3, "alpha",
                new float[]{1, 0});
        fadeUpAnim3.setDuration(300);

        ValueAnimator flipDownAnim4 = ObjectAnimator.ofFloat(img4, "scaleX",
                new float[]{0, 1});
        flipDownAnim4.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeDownAnim4 = ObjectAnimator.ofFloat(img4, "alpha",
                new float[]{0, 1});
        fadeDownAnim4.setDuration(300);

        ValueAnimator showAnim4 = ObjectAnimator.ofFloat(img4, "alpha",
                new float[]{1, 1});
        showAnim4.setDuration(500);

        ValueAnimator flipUpAnim4 = ObjectAnimator.ofFloat(img4, "scaleX",
                new float[]{1, 0.4f});
        flipUpAnim4.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeUpAnim4 = ObjectAnimator.ofFloat(img4, "alpha",
                new float[]{1, 0});
        fadeUpAnim4.setDuration(300);

        // These two close the loop by bringing img1 back, so the next cycle starts from the same
        // state.
        ValueAnimator flipDownAnim1 = ObjectAnimator.ofFloat(img1, "scaleX",
                new float[]{0, 1});
        flipDownAnim1.setDuration(300).setInterpolator(
                new AccelerateDecelerateInterpolator());

        ValueAnimator fadeDownAnim1 = ObjectAnimator.ofFloat(img1, "alpha",
                new float[]{0, 1});
        fadeDownAnim1.setDuration(300);

        animatorSet = new AnimatorSet();

        //region %%% syncplay %%%
        animatorSet.play(flipUpAnim1).after(showAnim1);
        animatorSet.play(flipUpAnim1).with(fadeUpAnim1);
        animatorSet.play(flipDownAnim2).after(flipUpAnim1);
        animatorSet.play(flipDownAnim2).with(fadeDownAnim2);
        animatorSet.play(showAnim2).after(flipDownAnim2);
        animatorSet.play(flipUpAnim2).after(showAnim2);
        animatorSet.play(flipUpAnim2).with(fadeUpAnim2);
        animatorSet.play(flipDownAnim3).after(flipUpAnim2);
        animatorSet.play(flipDownAnim3).with(fadeDownAnim3);
        animatorSet.play(showAnim3).after(flipDownAnim3);
        animatorSet.play(flipUpAnim3).after(showAnim3);
        animatorSet.play(flipUpAnim3).with(fadeUpAnim3);
        animatorSet.play(flipDownAnim4).after(flipUpAnim3);
        animatorSet.play(flipDownAnim4).with(fadeDownAnim4);
        animatorSet.play(showAnim4).after(flipDownAnim4);
        animatorSet.play(flipUpAnim4).after(showAnim4);
        animatorSet.play(flipUpAnim4).with(fadeUpAnim4);
        animatorSet.play(flipDownAnim1).after(flipUpAnim4);
        animatorSet.play(flipDownAnim1).with(fadeDownAnim1);
        //endregion

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end makes the sequence loop for as long as the set keeps ending.
                if (!stopped) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation is assigned here, before the first frame of the loop starts.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAlphaAnimation;
        animatorSet.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        animatorSet.cancel();
    }
    private void setDialog() {
        // The value 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.
        dialog.getWindow().clearFlags(16);
        dialog.setOnKeyListener(ActivityFinish);
        loadingView.setVisibility(View.GONE);
        // This flag keeps the error screen showing through onPause.
        isNoData = true;

    }
    public void setGetNoValue() {
        // All fields are null until onCreateView has run, so calls made before then are ignored.
        if (loadingView != null && errorLayout != null && dialog != null) {
            setDialog();
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
    public void setGetNoValue(String type) {
        if (loadingView != null && errorLayout != null && dialog != null) {
            setDialog();
            errorLayout.setVisibility(View.VISIBLE);
            // Only "fl" and "tkt" change text, in the second and third child of errorLayout. Other
            // types keep the layout's default text.
            if (type.equals("fl")) {
                ((TextView) errorLayout.getChildAt(1)).setText("查無可訂航班");
            }else if(type.equals("tkt")){
                ((TextView) errorLayout.getChildAt(2)).setText("請變更條件後重新搜尋，謝謝！");
            }
        }
    }

    public void setNoNetWork() {
        if (loadingView != null && networkLayout != null && dialog != null) {
            setDialog();
            loadingView.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setGetNoOrder() {
        if (loadingView != null && orderLayout != null && dialog != null) {
            setDialog();
            loadingView.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
        }
    }
    public void setGetBooking() {
        // setGetBooking runs once, from onCreateView. setBookingStatus(true) must be called before
        // the view is created for the booking text to appear.
        if (loadingView != null  && dialog != null&&isBooking ) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingStatus.setVisibility(View.GONE);
            bookingStatus.setVisibility(View.VISIBLE);
        }
    }

    public void setBookingStatus (Boolean isBooking) {
        this.isBooking = isBooking;
    }

    private DialogInterface.OnKeyListener ActivityFinish = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            boolean consumed = false;
            // Back closes both the dialog and the activity. Other keys are not consumed.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                dialog.dismiss();
                getActivity().finish();
                consumed = true;
            }
            return consumed;
        }
    };
}
