package com.valnelor.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.ticket.model.TicketMainModel;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One middle ad tile with title, thousands-separated price and image; a tap is passed to the host
 * activity as onTypeClick.
 */
public class TicketMainMiddleItemFragment extends Fragment {
    private TicketMainModel.ListItem item;
    private int position;
    private String blockCd;
    private TicketMainOnHeadlineSelectedListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (TicketMainOnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        item = (TicketMainModel.ListItem) getArguments().getSerializable("item");
        position = getArguments().getInt("position");
        blockCd = getArguments().getString("blockCd");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_middle_item, container, false);

        TextView titletv = (TextView) rootView.findViewById(R.id.ticket_middle_item_title);
        TextView pricetv= (TextView) rootView.findViewById(R.id.ticket_middle_item_price);
        final ImageView imageIv = (ImageView) rootView.findViewById(R.id.ticket_middle_item_pic);
        View line = rootView.findViewById(R.id.ticket_middle_item_view);

        titletv.setText(item.getProdName());
        // %,d groups digits, so 12500 is shown as "12,500"; getPrice() must give an integer type.
        pricetv.setText(String.format("%,d",item.getPrice()));

        // Even positions (left-hand tiles) show the divider line, odd positions hide it.
        if(position%2 ==0){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }

        String image = item.getImage();
        final ReduceOutOfMemory reduceOutOfMemory = new ReduceOutOfMemory();
        if(image != null){
            // loadImage delivers the bitmap to the listener, not to a view, so imageIv is set in
            // both outcomes.
            ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    imageIv.setImageBitmap(reduceOutOfMemory.getBitmap(R.drawable.ic_mountain));
                    // The placeholder is fitted whole, while real photos are cropped to fill the
                    // tile.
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
                // blockCd, like "M_1", is passed so the activity can build its analytics label.
                mCallback.onTypeClick(item.getProdName(), blockCd, item.getType(), item.getdata());
            }
        });

        return rootView;
    }
}
