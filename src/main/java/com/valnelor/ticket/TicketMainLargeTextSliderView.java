package com.valnelor.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.valnelor.R;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Slider page for the large ad: shows the description as a caption over an image, falling back to
 * a bundled placeholder when there is no URL or loading fails.
 */
public class TicketMainLargeTextSliderView extends BaseSliderView {
    private Context activity;
    private String image;

    public TicketMainLargeTextSliderView(Context context){
        super(context);
        activity = context;
    }

    /**
     * Stores the URL only; loading happens when getView builds the page.
     */
    public BaseSliderView setImageUrl(String url) {
        image = url;

        return this;
    }

    @Override
    public View getView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ticket_large_item,null,false);
        TextView title = (TextView) rootView.findViewById(R.id.ticket_large_ad_text);
        final ImageView imageIv = (ImageView) rootView.findViewById(R.id.ticket_large_ad_image);

        // An empty description keeps its space with INVISIBLE so the layout does not shift;
        // getDescription() must not be null here.
        if(getDescription().equals("")) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setText(getDescription());
        }

        final ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
        if(image != null){
            // loadImage fetches without binding to a view, so the result is placed on imageIv by
            // hand in the listener.
            ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    imageIv.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_mountain));
                    // The placeholder is fitted whole, while real photos are cropped to fill the
                    // frame.
                    imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    imageIv.setImageBitmap(loadedImage);
                    imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        }else{
            imageIv.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_mountain));
            imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is forwarded only if a slider click listener was set.
                if(mOnSliderClickListener != null) mOnSliderClickListener.onSliderClick(TicketMainLargeTextSliderView.this);
            }
        });

        return rootView;
    }
}
