package com.valnelor.product.vacation.frt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.frt.model.EpRecommand;
import com.valnelor.tool.common.HtmlEntityDecode;

import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

/**
 * 機加酒 首頁推薦行程
 */

public class EpRecommandFragment extends Fragment {
    public EpRecommand recommand;
    public OnEpRecommandClickListener listener;
    public boolean isFirst = false;

    public interface OnEpRecommandClickListener {
        void onRecommandClicked(String url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnEpRecommandClickListener, because clicks are forwarded to
            // it.
            listener = (OnEpRecommandClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FRT recommand OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recommendation is read under the key "command". isFirst defaults to false.
        recommand = getArguments().getParcelable("command");
        isFirst = getArguments().getBoolean("isFirst", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ep_recommand, container, false);
        final ImageView recommandImage = view.findViewById(R.id.fragment_ep_recommand_image);
        TextView titleView = view.findViewById(R.id.fragment_ep_recommand_title);
        TextView descView = view.findViewById(R.id.fragment_ep_recommand_desc);
        final CardView cardLayout = view.findViewById(R.id.fragment_ep_recommand_card);

        // Only the first card gets a fixed width with equal left and right margins. The others
        // keep the params from the layout.
        if (isFirst) {
            int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.item_ep_recommand_margin);
            int cardWidth = getResources().getDimensionPixelSize(R.dimen.item_ep_recommand_width);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(leftRightMargin, 0, leftRightMargin, 0);
            cardLayout.setLayoutParams(lp);
        }

        titleView.setText(recommand.getpNm());
        // HTML entities in the description are decoded, and line breaks are kept as newlines.
        descView.setText(new HtmlEntityDecode().toTextWithNewlines(recommand.getpDesc()));
        // With a null image URL, no load is started and the layout's own image stays.
        if (recommand.getImgUrl() != null) {
            new ImageLoader(getActivity(), new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String url, Boolean errorFlag) {
                    // The bitmap is applied only when the loader passes errorFlag true.
                    if (errorFlag) {
                        recommandImage.setImageBitmap(bitmap);
                        recommandImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                @Override
                public void getImgSuccess(String url, Boolean errorFlag) {}
            }).load(recommand.getImgUrl(), "frt");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives the item's pUid as the click argument.
                listener.onRecommandClicked(recommand.getpUid());
            }
        });
        return view;
    }
}
