package com.valnelor.tool.others;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valnelor.R;

/**
 * Loading screen that pulses one or two layouts between full and half opacity in a loop.
 */
public class AnimationLoadingFragment extends Fragment
{

    private AnimatorSet animatorSet;
    private boolean isplay = false;
    private View rootView;
    /**
     * Duration in milliseconds of each half of the pulse, so a full cycle takes 1000 ms.
     */
    private int times = 500; // 代表 fade in and out 所需時間
    /**
     * Must be set through setType before onCreateView, because the layout and the animated views
     * are chosen from it.
     */
    private String type = TYPE_HOME;

    public static String TYPE_HOME = "HOME";
    public static String TYPE_POPUP_DISCOUNT = "POPUP_DISCOUNT";

    public AnimationLoadingFragment()
    {
    }

    private void initAnimView()
    {
        AnimAsyncTask animAsyncTask = new AnimAsyncTask();
        animAsyncTask.execute();
    }

    private ObjectAnimator setAnim(View target, float start, float end)
    {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(target, "alpha", start, end);

        return objectAnimator;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if(type.equals(TYPE_POPUP_DISCOUNT)){
            rootView = inflater.inflate(R.layout.fragment_animation_loading_launcher
                    , container, false);
        }else{
            rootView = inflater.inflate(R.layout.fragment_animation_loading
                    , container, false);
        }

        isplay = true;
        initAnimView();
        return rootView;
    }

    public void playAnimation()
    {
        if (!isplay)
        {
            if (animatorSet != null)
                animatorSet.start();
            else
                initAnimView();
        }
        // Set even when the set was only scheduled for building, so a repeated call does not build
        // it twice.
        isplay = true;

    }

    public void setType(final String type)
    {
        this.type = type;
    }

    public void stopAnimation()
    {
        if (isplay)
        {
            if (animatorSet != null)
                animatorSet.cancel();
        }
        isplay = false;
    }

    // Async task
    public class AnimAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private AnimAsyncTask()
        {
        }

        private boolean initAnimViewAsyncTask()
        {

            AnimatorSet animatorSetFirst = new AnimatorSet();
            AnimatorSet animatorSetSecond = new AnimatorSet();
            if(type.equals(TYPE_HOME)){
                // Only TYPE_HOME animates a second layout. Every other type pulses
                // loading_layout_1 alone.
                ConstraintLayout cl = (ConstraintLayout) rootView.findViewById(R.id.loading_layout_1);
                ObjectAnimator fadeOut1 = setAnim(cl,1,0.5f);
                ObjectAnimator fadeIn1 = setAnim(cl,0.5f,1);

                cl = (ConstraintLayout) rootView.findViewById(R.id.loading_layout_2);
                ObjectAnimator fadeOut2 = setAnim(cl,1,0.5f);
                ObjectAnimator fadeIn2 = setAnim(cl,0.5f,1);

                animatorSetFirst.playTogether(fadeOut1, fadeOut2);
                animatorSetSecond.playTogether(fadeIn1, fadeIn2);
            }else{
                ConstraintLayout cl = (ConstraintLayout) rootView.findViewById(R.id.loading_layout_1);
                ObjectAnimator fadeOut1 = setAnim(cl,1,0.5f);
                ObjectAnimator fadeIn1 = setAnim(cl,0.5f,1);
                animatorSetFirst.play(fadeOut1);
                animatorSetSecond.play(fadeIn1);
            }
            animatorSetFirst.setDuration(times);
            animatorSetSecond.setDuration(times);
            animatorSet = new AnimatorSet();
            // Fade out runs first, then fade in, which together make one pulse.
            animatorSet.play(animatorSetFirst).before(animatorSetSecond);

            // restart while playing to loop the fade out / fade in
            animatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // onAnimationEnd fires after each pulse. The set restarts only while isplay is
                    // true, which keeps the loop running until stopAnimation clears it.
                    if (isplay)
                    {
                        animatorSet.start();
                    }
                }
            });
            return true;
        }

        @Override
        public Void doInBackground(final Void... voids)
        {
            initAnimViewAsyncTask();
            return null;
        }

        @Override
        public void onPostExecute(final Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Starts on the UI thread once the set has been built in the background, unless
            // stopAnimation was called meanwhile. The set is not null by this point.
            if (isplay)
            {
                animatorSet.start();
            }
        }
    }
}
