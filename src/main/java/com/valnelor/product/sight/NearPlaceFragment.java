package com.valnelor.product.sight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.product.sight.model.AttractionDetailModel;

import java.util.ArrayList;

import app.util2.BitmapHelper;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

/**
 * Grid of nearby places, two per row; the host activity must implement NearPlaceCallback.
 */
public class NearPlaceFragment extends Fragment {
    public ArrayList<AttractionDetailModel.NearPlace> nearPlaces;
    public NearPlaceCallback callback;

    public interface NearPlaceCallback{
        void onNearPlaceClick(String placeId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "nearPlaces" argument is required; if it is missing, onCreateView throws when it
        // reads the list size.
        nearPlaces = (ArrayList<AttractionDetailModel.NearPlace>) getArguments().getSerializable("nearPlaces");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attraction_detail_near_place_frag,container,false);
        GridLayout grid = view.findViewById(R.id.gird);
        for (int i=0;i<nearPlaces.size();i++){
            View nearView = inflater.inflate(R.layout.attraction_near_place_cell,grid,false);
            bindNearPlace(i,nearView,nearPlaces.get(i));
            final String placeId = nearPlaces.get(i).getpId();
            nearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNearPlaceClick(placeId);
                }
            });
            grid.addView(nearView);
        }

        return view;
    }

    public final void bindNearPlace(int position, View view, AttractionDetailModel.NearPlace nearPlace){
        Point out = new Point();
        BitmapHelper bitmapHelper = new BitmapHelper();
        getActivity().getWindowManager().getDefaultDisplay().getSize(out);
        int dp5 = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.dp5);
        int size40dp = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.dp40);
        // Screen width minus 40dp on each side, halved for each cell. Example: 1080px wide with
        // 40dp=120px gives (1080-240)*0.5=420px.
        int deviceWidthWithoutPadding = out.x - (size40dp * 2);
        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        gridLayoutParams.width = (int) (deviceWidthWithoutPadding * 0.5);
        gridLayoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        // Only even positions, the left column, get the right 5dp gutter; all cells get 5dp below.
        if(position % 2 == 0){
            gridLayoutParams.setMargins(0,0,dp5,dp5);
        }else{
            gridLayoutParams.setMargins(0,0,0,dp5);
        }
        view.setLayoutParams(gridLayoutParams);

        TextView pNm = (TextView) view.findViewById(R.id.pNm);
        TextView pNmEng = (TextView) view.findViewById(R.id.pNmEng);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        pNm.setText(nearPlace.getpNm());
        if(nearPlace.getpNmEng() == null || nearPlace.getpNmEng().equals("")){
            pNmEng.setVisibility(View.GONE);
        }else{
            pNmEng.setText(nearPlace.getpNmEng());
        }
        String imageUrl = nearPlace.getImage();
        if(imageUrl != null && !imageUrl.equals("")) {
            ImageLoader imageLoader = new ImageLoader(getActivity(), new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String tag, Boolean res) {
                    if(res){
                        imageView.setImageBitmap(bitmap);
                    }else{
                        // A failed load shows the default hotel background.
                        Bitmap defaultBitmap = bitmapHelper.decodeSampledResource(R.drawable.bg_hotel_default);
                        imageView.setImageBitmap(defaultBitmap);
                    }
                }

                @Override
                public void getImgSuccess(String tag, Boolean isSuccess) {

                }
            }
            );
            imageLoader.loadImage(imageUrl,position + "");
            // The default image is set after loadImage starts.
            imageLoader.setDefaultImage(R.drawable.bg_hotel_default);
        }else{
            imageView.setImageBitmap(bitmapHelper.decodeSampledResource(R.drawable.bg_hotel_default));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (NearPlaceCallback) context;
        } catch (ClassCastException e) {
            // Fails at attach time so a missing callback does not surface later as a null on
            // click.
            throw new ClassCastException(context.toString()
                    + " must implement AttractionNearPlaceCallback");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posting with no delay measures after the pending layout pass; the host activity must be
        // AttractionDetailActivity.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AttractionDetailActivity activity = (AttractionDetailActivity) getActivity();
                if (activity == null) {
                    return;
                }
                int height = activity.getViewHeight(R.id.near_place_ll);
                activity.scheduleHeight(height);
            }
        },0);
    }
}
