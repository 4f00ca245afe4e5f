package com.valnelor.product.vacation.frt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.frt.model.PromoProduct;

import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

public class PromoProductFragment extends Fragment {

    public interface OnPromoProductClickListener {
        void onPromoProductClicked(String url);
    }

    public OnPromoProductClickListener listener;
    public PromoProduct promoProduct;
    public boolean isFinal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnPromoProductClickListener, because every click is forwarded to
        // it.
        try {
            listener = (OnPromoProductClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FRTPromoProductOnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "promo". isFinal defaults to false, which keeps the divider
        // visible.
        promoProduct = getArguments().getParcelable("promo");
        isFinal = getArguments().getBoolean("isFinal", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo_product, container, false);
        final ImageView productImage = (ImageView)  view.findViewById(R.id.fragment_promo_product_image);
        TextView titleView      = (TextView) view.findViewById(R.id.fragment_promo_product_title);
        TextView dateView       = (TextView) view.findViewById(R.id.fragment_promo_product_date);
        TextView priceView      = (TextView) view.findViewById(R.id.fragment_promo_product_price);
        View divider            = view.findViewById(R.id.fragment_promo_product_divider);

        titleView.setText(promoProduct.getProdNm());
        dateView.setText(promoProduct.getDateDesc());
        priceView.setText(promoProduct.getPrice());

        // With a null image URL, no load is started and the layout's own image stays.
        if (promoProduct.getImgUrl() != null) {
            new ImageLoader(getActivity(), new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String url, Boolean errorFlag) {
                    // The bitmap is applied only when the loader passes errorFlag true.
                    if (errorFlag) {
                        productImage.setImageBitmap(bitmap);
                        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                }
                @Override
                public void getImgSuccess(String url, Boolean errorFlag) {}
            }).load(promoProduct.getImgUrl(), "frt");
        }
        // The last promo in a list hides its bottom divider.
        if (isFinal) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product URL goes to the host unchanged. A null value is passed through
                // as-is.
                listener.onPromoProductClicked(promoProduct.getProdUrl());
            }
        });

        return view;
    }
}
