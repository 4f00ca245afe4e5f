package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Hotel;
import com.valnelor.product.vacation.traveltw.model.prodinfo.HotelInfo;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Installment;

import java.util.ArrayList;
import java.util.List;

import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

/**
 * Shows a product's installment plans and per-night hotel options from fragment arguments
 * "installments", "ezPrice" and "hotelInfo". Nothing is bound unless onCreate has already set the
 * formatter.
 */
public class HotelInstallmentFragment extends Fragment {
    public NumberFormatter helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new NumberFormatter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_hotel_and_installment, container, false);
        // Installments are bound before hotels, and visibility is settled last, so the container
        // state set in updateVisibility wins over anything the bind methods left.
        bindInstallments(rootView);
        bindHotels(rootView);
        updateVisibility(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the outer container from the same conditions the bind methods use. The outer container
     * is VISIBLE whenever either section has data, and GONE only when both are absent.
     */
    public final void updateVisibility(View rootView) {
        LinearLayout hotelAndInstallLayout = (LinearLayout)rootView.findViewById(R.id.ll_hotel_and_installment_container);
        ArrayList<HotelInfo> hotelInfo = getArguments().getParcelableArrayList("hotelInfo");
        ArrayList<Installment> installments = getArguments().getParcelableArrayList("installments");
        int ezPrice = getArguments().getInt("ezPrice");

        // shown as soon as installment or hotel data is present
        if ((installments != null && ezPrice > 0) || hotelInfo != null) {
            hotelAndInstallLayout.setVisibility(View.VISIBLE);
        } else {
            hotelAndInstallLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one block per HotelInfo, each holding a price range and one row per night. A null
     * list hides the whole hotel section, while an empty list shows it with no rows.
     */
    public final void bindHotels(View rootView) {
        ArrayList<HotelInfo> hotelInfo = getArguments().getParcelableArrayList("hotelInfo");
        LinearLayout hotelLayout = (LinearLayout)rootView.findViewById(R.id.ll_hotel_container);

        if (hotelInfo != null) {
            rootView.findViewById(R.id.ll_hotel_layout).setVisibility(View.VISIBLE);
            View eachHotelItem;
            // Clearing first stops a second call from stacking duplicate rows under the earlier
            // ones.
            hotelLayout.removeAllViews();

            for(int i = 0; i < hotelInfo.size(); i++) {
                HotelInfo info = hotelInfo.get(i);
                eachHotelItem = getActivity().getLayoutInflater().inflate(R.layout.part_hotel_item, hotelLayout, false);
                TextView hotelPrice = (TextView)eachHotelItem.findViewById(R.id.tv_each_hotel_price);
                LinearLayout hotelData = (LinearLayout)eachHotelItem.findViewById(R.id.ll_each_hotel_items);

                // The separator line is hidden only under the last hotel block, so blocks are
                // divided but nothing trails after the final one.
                if (i == (hotelInfo.size() - 1)) {
                    eachHotelItem.findViewById(R.id.view_hotel_line).setVisibility(View.GONE);
                } else {
                    eachHotelItem.findViewById(R.id.view_hotel_line).setVisibility(View.VISIBLE);
                }

                // Shows the range as two formatted numbers joined by " - ", for example min 1200
                // and max 3500 gives "1,200 - 3,500" if the formatter groups thousands.
                hotelPrice.setText(helper.formatNumber(info.getMinPrice()) + " - " + helper.formatNumber(info.getMaxPrice()));
                List<Hotel> hotels = info.getHotels();

                for (int j = 0; j < hotels.size(); j++) {
                    Hotel item = hotels.get(j);
                    View eachItem = getActivity().getLayoutInflater().inflate(R.layout.part_hotel_each_item, hotelData, false);
                    LinearLayout hotelNameLayout = (LinearLayout)eachItem.findViewById(R.id.ll_hotel_name_layout);

                    // The child order of ll_hotel_name_layout is part of the layout contract.
                    // Index 0 is the night, 1 the name, 2 the star text and 3 the star icon, and
                    // reordering the layout breaks these casts.
                    TextView number = (TextView)hotelNameLayout.getChildAt(0);
                    TextView hotelName = (TextView)hotelNameLayout.getChildAt(1);
                    TextView hotelStar = (TextView)hotelNameLayout.getChildAt(2);
                    ImageView hotelStarIcon = (ImageView)hotelNameLayout.getChildAt(3);

                    number.setText("第 " + item.getNight() + " 晚");
                    hotelName.setText(item.getHotelNm());

                    // The parse result is thrown away, since the parse serves only as a check. A
                    // star value that is not an integer hides both the star text and the icon
                    // instead of showing raw text. A null star also takes the catch path, because
                    // Integer.parseInt throws NumberFormatException on null.
                    try {
                        Integer.parseInt(item.getStar());
                        hotelStar.setText(item.getStar());
                    } catch (NumberFormatException e) {
                        hotelStar.setVisibility(View.GONE);
                        hotelStarIcon.setVisibility(View.GONE);
                    }

                    hotelData.addView(eachItem);
                }

                hotelLayout.addView(eachHotelItem);
            }
        } else {
            rootView.findViewById(R.id.ll_hotel_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the price and one row per installment plan, and wires the "view all credit cards"
     * link. The section is shown only when the list is non-null and ezPrice is positive. ezPrice
     * defaults to 0 when the argument is missing, which hides the section.
     */
    public final void bindInstallments(View rootView) {
        LinearLayout installLayout = (LinearLayout)rootView.findViewById(R.id.ll_installment_layout);
        int ezPrice = getArguments().getInt("ezPrice");
        ArrayList<Installment> installments = getArguments().getParcelableArrayList("installments");
        View productIntroEachRow;
        
        if (installments != null && ezPrice > 0) {
            TextView priceValue;
            LinearLayout installmentContainer;
            TextView creditCardButton;

            installLayout.setVisibility(View.VISIBLE);
            priceValue = (TextView)rootView.findViewById(R.id.tv_each_price_info_value);
            installmentContainer = (LinearLayout)rootView.findViewById(R.id.ll_installment_container);
            creditCardButton = (TextView)rootView.findViewById(R.id.tv_view_all_credit_card);
            priceValue.setText(helper.formatNumber(ezPrice));
            // Clearing first lets the method be called again without repeating rows.
            installmentContainer.removeAllViews();

            for(int i = 0; i < installments.size(); i++) {
                Installment installmentInfo = installments.get(i);
                productIntroEachRow = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_row, installmentContainer, false);
                TextView card = (TextView)productIntroEachRow.findViewById(R.id.tv_each_credit_card);
                TextView rate = (TextView)productIntroEachRow.findViewById(R.id.tv_each_rate);
                TextView priceValueInstallment = (TextView)productIntroEachRow.findViewById(R.id.tv_each_price_info_value_installment);

                card.setText(installmentInfo.getInstallment());
                // The rate text sits between the card label and the per-period price, so the three
                // views read together as one sentence.
                rate.setText(" 期 " + installmentInfo.getRate() + " 利率，每期 ");
                priceValueInstallment.setText(helper.formatNumber(installmentInfo.getPrice()));
                installmentContainer.addView(productIntroEachRow);
            }

            // The listener is attached only when the section is visible. A hidden section leaves
            // the button without a handler.
            creditCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HotelInstallmentFragment.this.getActivity(), WebViewActivity.class);
                    intent.putExtra("parent", "creditcard");
                    intent.putExtra("title", "信用卡特惠");
                    WebUrlBuilder builder = new WebUrlBuilder();
                    intent.putExtra("url", builder.creditCardIntroUrl());
                    startActivity(intent);
                }
            });
        } else {
            installLayout.setVisibility(View.GONE);
        }
    }
}
