package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.vacation.common.model.VacationDetailModel;
import com.valnelor.product.vacation.frn.model.FRNDetailModel;
import com.valnelor.product.vacation.frn.model.prodinfo.Installment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

/**
 * Shows the price, tax and deposit, the credit card installment list and the hotel section for a
 * product, all read from the fragment arguments.
 */
public class PriceInfoFragment extends Fragment {

    public TextView priceText;
    public TextView taxText;
    public LinearLayout taxLayout;
    public LinearLayout depositLayout;
    public TextView depositText;
    public LinearLayout installmentLayout;
    public LinearLayout installmentSection;
    public LinearLayout installmentContainer;
    public LinearLayout hotelSection;
    public LinearLayout hotelContainer;
    public TextView roomTypeText;
    public int price = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.vacation_frn_fragment_price_info, container, false);
        bindViews(rootView);

        // Stored in a field because updateInstallments reads it; it must be set before that call,
        // or installments would be hidden as if the price were zero.
        price = getArguments().getInt("price", 0);
        int taxPrice = getArguments().getInt("taxPrice", 0);
        int deposit = getArguments().getInt("deposit", 0);

        priceText.setText(new NumberFormatter().formatNumber(price));

        // Zero or negative tax means the tax row is hidden, so a missing "taxPrice" argument hides
        // it too.
        if (taxPrice > 0) {
            taxLayout.setVisibility(View.VISIBLE);
            taxText.setText("已含稅 " + new NumberFormatter().formatNumber(taxPrice) + " 元");
        } else {
            taxLayout.setVisibility(View.GONE);
        }

        // Same rule as tax: a missing or zero "deposit" hides the deposit row.
        if (deposit > 0) {
            depositLayout.setVisibility(View.VISIBLE);
            depositText.setText(new NumberFormatter().formatNumber(deposit));
        } else {
            depositLayout.setVisibility(View.GONE);
        }

        // Runs after bindViews and after price is read, since it needs both the views and the
        // price.
        updateInstallments();

        updateHotelSection();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = ((FRNProdActivity)getActivity()).measureChildrenHeight(R.id.frn_plan_info);
                ((FRNProdActivity)getActivity()).adjustPagerHeightDelayed(height);
            }
        }, 0);
    }

    /*
     * 信用卡分期付款
     */
    public final void updateInstallments() {
        List<Installment> installments
                = getArguments().getParcelableArrayList("installment");

        // A null list or a non-positive price hides the whole section. An empty list still shows
        // the section, with no rows in it.
        if (installments == null || price <= 0) {
            installmentSection.setVisibility(View.GONE);
            return;
        }

        installmentSection.setVisibility(View.VISIBLE);
        // Clears rows from an earlier call so repeated calls do not stack duplicates.
        installmentContainer.removeAllViews();

        for (int i = 0; i < installments.size(); i++) {
            Installment data = installments.get(i);
            View item = getActivity().getLayoutInflater().inflate(
                    R.layout.vacation_frn_widget_installment_item,
                    installmentContainer, false);

            TextView periodNum = (TextView) item.findViewById(R.id.installment_period_text);
            TextView installmentRate = (TextView) item.findViewById(R.id.installment_rate_text);
            TextView installmentPrice = (TextView) item.findViewById(R.id.installment_price_text);

            periodNum.setText(data.getInstallment() + "");
            installmentRate.setText(" 期 " + data.getRate() + " 利率，每期 ");
            installmentPrice.setText(new NumberFormatter().formatNumber(data.getPrice()));

            installmentContainer.addView(item);
        }

        // The listener is set on installmentLayout, not on the rows. It stops the host activity's
        // slider before opening the credit card page, which again needs an FRNProdActivity host.
        installmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FRNProdActivity fActivity = ((FRNProdActivity)getActivity());
                fActivity.stopSlider();

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("parent", "creditcard");
                intent.putExtra("title", "信用卡特惠");
                intent.putExtra("url", new WebUrlBuilder().creditCardIntroUrl());
                startActivity(intent);

            }
        });

    }

    /*
     * 入住飯店區塊
     */
    public final void updateHotelSection() {
        ArrayList<FRNDetailModel.HotelGroup> hotelGroups
                = getArguments().getParcelableArrayList("hotelGroups");

        // Null or empty group lists hide the hotel section entirely.
        if (hotelGroups == null || hotelGroups.size() == 0) {
            hotelSection.setVisibility(View.GONE);
            return;
        }

        hotelSection.setVisibility(View.VISIBLE);

        boolean isSameRoom = false;

        // Exactly one group counts as the same room for every hotel, so one block is built per
        // room of that group. Two or more groups get one block per group. An empty name leaves the
        // room type text unchanged, and a null name would throw.
        if (hotelGroups.size() == 1) {
            if (!hotelGroups.get(0).getName().equals("")) {

                roomTypeText.setText("入住房型  " + hotelGroups.get(0).getName());

            }

            isSameRoom = true;

        }

        if (isSameRoom) {
            addRoomFragments(hotelGroups);
        } else {
            addHotelGroupFragments(hotelGroups);
        }

    }

    /*
     * 房型
     */
    public final void addHotelGroupFragments(ArrayList<FRNDetailModel.HotelGroup> hotelGroups) {

        // Child fragments are tagged "hotel0", "hotel1" and so on. Existing ones are popped off
        // the back stack before new ones are added, so rebuilding the view does not duplicate
        // blocks. Only indices below the current count are popped.
        int groupCount = hotelGroups.size();
        FragmentManager fManager
                = getChildFragmentManager();

        for (int i = 0; i < groupCount; i++) {
            VacationPriceDetailFragment mFrag
                    = (VacationPriceDetailFragment) fManager.findFragmentByTag("hotel" + i);
            if (mFrag != null) {
                fManager.popBackStack("hotel" + i, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        for (int i = 0; i < groupCount; i++) {
            FRNDetailModel.HotelGroup hotelGroup = hotelGroups.get(i);
            String groupName = hotelGroup.getName();
            FragmentTransaction fTransaction
                    = fManager.beginTransaction();
            VacationPriceDetailFragment priceDetailFragment = new VacationPriceDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSingle", false);
            bundle.putString("name", groupName);
            bundle.putParcelableArrayList("rooms", hotelGroup.getRooms());

            // Only the final block gets isLast true; for three groups that is index 2.
            Boolean isLastItem = false;
            if (i == groupCount - 1) {
                isLastItem = true;
                bundle.putBoolean("isLast", isLastItem);
            } else {
                isLastItem = false;
                bundle.putBoolean("isLast", isLastItem);
            }

            bundle.putString("prodType", getArguments().getString("prodType"));
            priceDetailFragment.setArguments(bundle);

            // The back stack entry name matches the tag, which lets the pop loop above remove each
            // block by name. commit() is asynchronous, so the blocks appear after this method
            // returns.
            fTransaction.addToBackStack("hotel" + i);
            fTransaction.add(hotelContainer.getId(), priceDetailFragment, "hotel" + i).commit();
        }

    }

    /*
     * 單一房型：每間飯店各一個區塊
     */
    public final void addRoomFragments(ArrayList<FRNDetailModel.HotelGroup> hotelGroups) {

        // Only the first group's rooms are used, and each room is cast to
        // VacationDetailModel.VacationRoom.
        int roomCount = hotelGroups.get(0).getRooms().size();
        FragmentManager fManager
                = getChildFragmentManager();
        // Maps each room's info key to the list passed as "hotelInfos". A missing "hotelInfos"
        // argument makes the get below throw, and a key with no entry passes null.
        HashMap hotelInfos
                = (HashMap) getArguments().getSerializable("hotelInfos");

        for (int i = 0; i < roomCount; i++) {
            VacationPriceDetailFragment mFrag
                    = (VacationPriceDetailFragment) fManager.findFragmentByTag("hotel" + i);
            if (mFrag != null) {
                fManager.popBackStack("hotel" + i, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        for (int i = 0; i < roomCount; i++) {
            VacationDetailModel.VacationRoom room
                    = (VacationDetailModel.VacationRoom) hotelGroups.get(0).getRooms().get(i);
            String htlCode = room.getInfoKey();
            String hotelName = room.getHtlName();
            FragmentTransaction fTransaction
                    = fManager.beginTransaction();
            VacationPriceDetailFragment priceDetailFragment = new VacationPriceDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSingle", true);
            bundle.putString("name", hotelName);
            bundle.putParcelableArrayList("hotelInfos", (ArrayList) hotelInfos.get(htlCode));

            Boolean isLastItem = false;
            if (i == roomCount - 1) {
                isLastItem = true;
                bundle.putBoolean("isLast", isLastItem);
            } else {
                isLastItem = false;
                bundle.putBoolean("isLast", isLastItem);
            }

            bundle.putString("prodType", getArguments().getString("prodType"));
            priceDetailFragment.setArguments(bundle);

            fTransaction.addToBackStack("hotel" + i);
            fTransaction.add(hotelContainer.getId(), priceDetailFragment, "hotel" + i).commit();
        }

    }

    /**
     * Must run before any other method here uses the view fields. installmentSection starts hidden
     * until updateInstallments decides otherwise.
     */
    public final void bindViews(View rootView) {
        priceText = (TextView) rootView.findViewById(R.id.block_title_text);
        taxLayout = (LinearLayout) rootView.findViewById(R.id.tax_layout);
        taxText = (TextView) rootView.findViewById(R.id.tax_text);
        depositText = (TextView) rootView.findViewById(R.id.deposit_amount_text);
        installmentLayout = (LinearLayout) rootView.findViewById(R.id.installment_layout);
        depositLayout = (LinearLayout) rootView.findViewById(R.id.deposit_layout);
        installmentSection = (LinearLayout) rootView.findViewById(R.id.installment_section);
        installmentSection.setVisibility(View.GONE);
        installmentContainer = (LinearLayout) rootView.findViewById(R.id.installment_container);

        hotelSection = (LinearLayout) rootView.findViewById(R.id.hotel_section);
        hotelContainer = (LinearLayout) rootView.findViewById(R.id.hotel_container);
        roomTypeText = (TextView) rootView.findViewById(R.id.room_type_text);
    }

}
