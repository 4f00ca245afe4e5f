package com.valnelor.tool.others;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;

/**
 * Shows the bubble animation. Its layout math runs once the views have been measured.
 */
public class AnimationBubbleFragment extends Fragment
{
    // animation
    public ImageView[] viewimgs = new ImageView[8];
    public AnimatorSet animatorSet = new AnimatorSet();
    public AnimationModel animationModel = new AnimationModel();

    private View rootView;
    private boolean isplay = false;

    public AnimationBubbleFragment()
    {
    }

    private void initAnimView()
    {
        // Starts from a zero size, before the layout has been measured.
        animationModel.setData(0, 0);
        viewimgs[0] = (ImageView) rootView.findViewById(R.id.imageView2);
        viewimgs[1] = (ImageView) rootView.findViewById(R.id.imageView3);
        viewimgs[2] = (ImageView) rootView.findViewById(R.id.imageView4);
        viewimgs[3] = (ImageView) rootView.findViewById(R.id.imageView5);
        viewimgs[4] = (ImageView) rootView.findViewById(R.id.imageView6);
        viewimgs[5] = (ImageView) rootView.findViewById(R.id.imageView7);
        viewimgs[6] = (ImageView) rootView.findViewById(R.id.imageView8);
        viewimgs[7] = (ImageView) rootView.findViewById(R.id.imageView9);

        final FrameLayout includeAnimation = rootView.findViewById(R.id.include_air_bubble);

        // sizes are only known after layout, so the animation is set up and started then
        includeAnimation.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {
                        final View rootview = rootView;
                        // imageView10 supplies the vertical start position of the bubbles.
                        final View origin = rootview.findViewById(R.id.imageView10);
                        int w = includeAnimation.getMeasuredWidth();
                        int h = includeAnimation.getMeasuredHeight();
                        animationModel.orignY = (int) origin.getY();
                        animationModel.ballW = viewimgs[0].getMeasuredWidth();
                        animationModel.setData(w, h);
                        animatorSet = animationModel.initAnim(viewimgs, animatorSet);
                        animatorSet.start();
                        // Removed after the first call, so the animation is built only once even
                        // though later layout passes happen.
                        includeAnimation.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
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
        rootView = inflater.inflate(R.layout.fragment_animation_bubble_version,
                container, false);
        playAnimation();
        return rootView;
    }

    /**
     * Does nothing while the animation is already playing.
     */
    public void playAnimation()
    {
        if (!isplay)
        {
            // While orignX is still 0, the model is treated as not yet set up, so the views are
            // initialised and the animation starts after layout. Otherwise the existing set is
            // restarted.
            if (animationModel.orignX == 0)
            {
                initAnimView();
            }
            else
            {
                // Ends and cancels the set before starting it again, so it restarts from the
                // beginning.
                animatorSet.end();
                animatorSet.cancel();
                animatorSet.start();
            }
            isplay = true;
        }

    }

    public void stopAnimation()
    {
        if (isplay)
        {
            isplay = false;
            animatorSet.end();
            animatorSet.cancel();
        }
    }
}
