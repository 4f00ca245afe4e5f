package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.discount.ui.DiscountFragment;
import app.dialog2.ListChoiceDialog;
import app.util2.NumberFormatter;

import com.valnelor.payment.b2ecoupon.model.B2eCheckModel;
import com.valnelor.product.vacation.traveltw.model.TWODTPriceInfoModel;
import com.valnelor.product.vacation.traveltw.model.confirminfo.PriceInfo;
import com.valnelor.product.vacation.traveltw.model.confirminfo.TwConfirmInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows either a traveller price breakdown or, for TAXI and CAR products, a vehicle count with a
 * picker. The hosting activity must implement PriceSummaryListener.
 */
public class PriceSummaryFragment extends Fragment {

    public PriceSummaryListener listener;


    public interface PriceSummaryListener {
        boolean canOpenSelector();
        void onVehicleListChanged(ArrayList<TWODTPriceInfoModel> vehicleList);
        void onDiscountCleared();
    }

    public TwConfirmInfo confirmInfo;
    public int vehicleCount;
    public int trafficQty;
    public View rootView;

    /**
     * -1 means no vehicle chosen yet; otherwise it holds the zero-based picker position, so the
     * vehicle count is selectedIndex + 1.
     */
    public int selectedIndex = -1;
    public ArrayList<TWODTPriceInfoModel> priceInfoList;
    /**
     * For TAXI and CAR this holds one model built in onCreateView; showVehiclePicker and
     * setSelectedVehicle read element 0 and expect it to exist.
     */
    public ArrayList<TWODTPriceInfoModel> defaultPriceList = new ArrayList();
    public TextView titleText;
    public TextView emptyText;
    public TextView hintText;
    public LinearLayout priceRowLayout;
    public LinearLayout priceListContainer;
    public FrameLayout couponContainer;


    public final void updateCarTitle() {
        String priceTypeLabel = confirmInfo.getProdType().equals("CAR") ? "租車" : "計程車";
        // The gap between label and count is made of full-width spaces so the count lines up in
        // the row.
        emptyText.setText(priceTypeLabel + "　　　　　  " + vehicleCount + " 輛");
    }

    /**
     * Builds one row for each non-zero people count across all price models. The price is count
     * times unit price, for example 3 people at 1200 each gives 3600.
     */
    public final void renderPriceRows() {

        priceListContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        // Old rows are cleared first so calling this again does not duplicate them.
        priceListContainer.removeAllViews();

        if (priceInfoList.size() > 0) {

            boolean isFirst = true;

            for (int i = 0; i < priceInfoList.size(); i++) {

                List<PriceInfo> priceInfo = priceInfoList.get(i).getPriceInfo();
                List<Integer> peopleCount = priceInfoList.get(i).getPeopleCount();

                // The entries of peopleCount and priceInfo are matched by position, so priceInfo
                // needs at least as many entries as peopleCount.
                for (int j = 0; j < peopleCount.size(); j++) {

                    if (peopleCount.get(j) != 0) {

                        View rowView = getActivity().getLayoutInflater().inflate(R.layout.item_tw_od_price, priceListContainer, false);
                        Space divider = (Space) rowView.findViewById(R.id.space);
                        LinearLayout cellLayout = (LinearLayout) rowView.findViewById(R.id.cell);
                        TextView nameText = (TextView) cellLayout.getChildAt(0);
                        TextView countText = (TextView) cellLayout.getChildAt(1);
                        TextView priceText = (TextView) cellLayout.getChildAt(2);

                        if (isFirst) {
                            // Only the first row that is shown hides its top spacer, so skipped
                            // zero-count entries do not leave a gap above the list.
                            divider.setVisibility(View.GONE);
                            isFirst = false;
                        }

                        String name = priceInfo.get(j).getName();
                        nameText.setText(name);
                        countText.setText(peopleCount.get(j) + "人");
                        int price = peopleCount.get(j) * priceInfo.get(j).getPrice();
                        NumberFormatter formatter = new NumberFormatter();
                        priceText.setText(formatter.formatNumber(price));
                        priceListContainer.addView(rowView);
                    }
                }
            }
        } else {
            priceListContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void setPriceData(ArrayList<TWODTPriceInfoModel> priceInfoList, int vehicleCount, int trafficQty) {
        this.priceInfoList = priceInfoList;
        this.vehicleCount = vehicleCount;
        this.trafficQty = trafficQty;
        // A null list changes nothing on screen and only clears the stored fields. TAXI and CAR
        // update the vehicle title; every other type renders traveller rows.
        if (priceInfoList != null) {
            if (!confirmInfo.getProdType().equals("TAXI") && !confirmInfo.getProdType().equals("CAR")) {
                renderPriceRows();
                return;
            }
            updateCarTitle();
        }
    }

    /**
     * Clears the price display, hides the coupon area and tells the listener the discount was
     * dropped.
     */
    public void showEmptyPrices(ArrayList<TWODTPriceInfoModel> priceInfoList) {
        this.priceInfoList = priceInfoList;
        priceListContainer.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("");
        couponContainer.setVisibility(View.GONE);
        listener.onDiscountCleared();
    }

    public final void showVehiclePicker() {
        String medianVehicle;
        String priceInfo;
        // Without a traffic limit the picker offers 10 vehicles. With a limit it offers trafficQty
        // capped at 10, for example 4 gives choices 1 to 4. If trafficQty is 0 the array is empty;
        // if it is negative, creating the array throws.
        if (!confirmInfo.isTrafficLimit()) {
            medianVehicle = "10";
        } else if (trafficQty > 10) {
            medianVehicle = "10";
        } else {
            medianVehicle = String.valueOf(trafficQty);
        }

        String[] arrayVehicle = new String[Integer.parseInt(medianVehicle)];
        for (int i = 0; i < arrayVehicle.length; i++) {
            arrayVehicle[i] = (i + 1) + " 輛";
        }

        // The per-vehicle price shown is the first price entry of the default model.
        int personPrice = ((PriceInfo) defaultPriceList.get(0).getPriceInfo().get(0)).getPrice();

        NumberFormatter formatter = new NumberFormatter();
        priceInfo = formatter.formatNumber(personPrice);
        ListChoiceDialog dialog2 = new ListChoiceDialog();
        dialog2.setCancelable(false);

        dialog2.setVehicleArgs(
                "車輛數",
                arrayVehicle,
                priceInfo,
                this.selectedIndex,
                "vehicle",
                "每輛");
        // The chosen position presumably comes back through setSelectedVehicle, which stores it as
        // vehicleIndex.
        dialog2.show(getFragmentManager(), "vehicle");
    }

    public void refreshCoupon() {

        if (getActivity().getSupportFragmentManager().findFragmentByTag("coupon") != null) {
            DiscountFragment discountFragment = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");
            discountFragment.openDiscountSelect();
        }
    }

    public final void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.title2);
        hintText = (TextView) rootView.findViewById(R.id.stroke);
        priceRowLayout = (LinearLayout) rootView.findViewById(R.id.menuLayout);
        priceListContainer = (LinearLayout) rootView.findViewById(R.id.price_list);
        emptyText = (TextView) priceRowLayout.getChildAt(0);
        couponContainer = (FrameLayout) rootView.findViewById(R.id.discount_container);
    }

    public void setTrafficQty(int trafficQty) {
        this.trafficQty = trafficQty;
    }


    public void setSelectedVehicle(int vehicleIndex) {
        selectedIndex = vehicleIndex;
        // Stores a count of vehicleIndex + 1 in the shared default model, so position 0 means 1
        // vehicle.
        TWODTPriceInfoModel priceInfoModel = defaultPriceList.get(0);

        ArrayList peopleCount = new ArrayList();
        peopleCount.add(vehicleIndex + 1);
        priceInfoModel.setPeopleCount(peopleCount);
        defaultPriceList.set(0, priceInfoModel);
        listener.onVehicleListChanged(defaultPriceList);
    }

    public void showCoupon(B2eCheckModel b2eCheckModel, String line, Map<String, Object> discountInfo, Map<String, Object> prodInfo) {
        // The discount fragment is found by the tag "coupon". If it exists it is updated in place,
        // so repeated calls do not stack fragments.
        DiscountFragment discountFragment = (DiscountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("coupon");

        if (discountFragment != null) {

            discountFragment.updateCheckModel(b2eCheckModel);
            discountFragment.setProdsInfo(discountInfo, prodInfo);
        } else {

            discountFragment = new DiscountFragment();
            Bundle args = new Bundle();
            args.putParcelable("b2eCheckModel", b2eCheckModel);
            args.putString("line", line);
            args.putSerializable("discount", (Serializable) discountInfo);
            args.putSerializable("prodsInfo", (Serializable) prodInfo);
            discountFragment.setArguments(args);

            // commitAllowingStateLoss lets this run after state is saved, at the risk of losing
            // the add if the activity is restored.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(couponContainer.getId(), discountFragment, "coupon")
                    .commitAllowingStateLoss();
        }

        // The coupon area is shown only when a check model exists and allows a discount.
        if (b2eCheckModel == null || !b2eCheckModel.getCanUseDiscount()) {
            couponContainer.setVisibility(View.GONE);
        } else {
            couponContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setupPriceClick() {

        if (confirmInfo.getProdType().equals("TAXI") || confirmInfo.getProdType().equals("CAR")) {
            priceRowLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showVehiclePicker();
                }
            });
            return;
        }

        // When there is no price info the row is hidden and a hint is shown, so no selector can be
        // opened.
        if (confirmInfo.getPriceInfo() != null) {
            priceRowLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The host can block opening the selector. The result comes back to the
                    // activity with request code 4.
                    if (listener.canOpenSelector()) {
                        Intent intent = new Intent(getActivity(), TWODTPriceInfoActivity.class);
                        intent.putExtra("data", confirmInfo);
                        if (priceInfoList != null) {
                            intent.putExtra("model", priceInfoList);
                        }
                        intent.putExtra("trafficQty", trafficQty);
                        getActivity().startActivityForResult(intent, 4);
                    }
                }
            });
        } else {
            priceRowLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PriceSummaryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate because setupPriceClick and onCreateView use confirmInfo
        // right away.
        confirmInfo = (TwConfirmInfo) getArguments().getParcelable("confirmInfoModel");
        trafficQty = getArguments().getInt("trafficQty");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tw_od_price_summary, container, false);
        bindViews();
        // The click listener is set before the default model is built, but it only reads
        // defaultPriceList when clicked.
        setupPriceClick();

        if (confirmInfo.getProdType().equals("TAXI") || confirmInfo.getProdType().equals("CAR")) {
            titleText.setText("車輛數");
            TWODTPriceInfoModel defaultModel = new TWODTPriceInfoModel();
            defaultModel.setPriceInfo((ArrayList) confirmInfo.getPriceInfo());

            ArrayList<Integer> peopleCount = new ArrayList<Integer>();
            defaultModel.setType(confirmInfo.getProdType());
            // The default vehicle count starts at 0 until the user picks from the dialog.
            peopleCount.add(0);
            defaultModel.setPeopleCount(peopleCount);
            defaultPriceList.add(defaultModel);
        } else {
            titleText.setText("旅客人數");
        }
        return rootView;
    }
}
