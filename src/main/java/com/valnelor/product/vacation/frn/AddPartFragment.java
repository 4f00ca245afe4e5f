package com.valnelor.product.vacation.frn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.prodinfo.AddPart;

import app.dialog2.UrlDialogFragment;
import app.util2.NumberFormatter;

/**
 * Shows one add-on part: its title and a price row per item, with the divider hidden on the last
 * row.
 */
public class AddPartFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.vacation_frn_fragment_add_part, container, false);

        final AddPart.Part mPart = getArguments().getParcelable("part");
        // Returning null gives no view at all. The inflated layout is discarded.
        if (mPart == null) {
            return null;
        }

        TextView titleText = (TextView) rootView.findViewById(R.id.part_title_text);
        LinearLayout infoList = (LinearLayout) rootView.findViewById(R.id.info_list);

        titleText.setText(mPart.getTitle());

        for (int i = 0; i < mPart.getItems().size(); i++) {

            if (i == mPart.getItems().size() - 1) {
                addPriceRow((AddPart.AddPartItem) mPart.getItems().get(i), infoList, true);
            } else {
                addPriceRow((AddPart.AddPartItem) mPart.getItems().get(i), infoList, false);
            }

        }

        return rootView;
    }

    /*
     * 單項组成成份的價格欄
     */
    public final void addPriceRow(final AddPart.AddPartItem item, LinearLayout addPartView, boolean isLastItem) {

        View infoItem = getActivity().getLayoutInflater().inflate(R.layout.vacation_frn_widget_add_part_price_item,
                addPartView, false);

        TextView nameText = (TextView) infoItem.findViewById(R.id.add_part_name_text);
        TextView priceTypeText = (TextView) infoItem.findViewById(R.id.price_type_text);
        TextView priceText = (TextView) infoItem.findViewById(R.id.price_text);
        TextView childPriceText = (TextView) infoItem.findViewById(R.id.child_price_text);
        LinearLayout childPriceLayout = (LinearLayout) infoItem.findViewById(R.id.child_price_layout);
        TextView detailButton = (TextView) infoItem.findViewById(R.id.info_detail_button);
        View divider = (View) infoItem.findViewById(R.id.item_divider);

        nameText.setText(item.getName());

        // A non-null child price switches the row to separate adult and child prices. Either one
        // may be "-1", which is shown as "- -". Any other value must parse as an int, or parseInt
        // throws.
        if (item.getChildPrice() != null) {

            childPriceLayout.setVisibility(View.VISIBLE);
            priceTypeText.setText("成人");

            if (!item.getAdultPrice().equals("-1")) {
                priceText.setText(new NumberFormatter().formatNumber(Integer.parseInt(item.getAdultPrice())));
            } else {
                priceText.setText("- -");
            }

            if (!item.getChildPrice().equals("-1")) {
                childPriceText.setText(new NumberFormatter().formatNumber(Integer.parseInt(item.getChildPrice())));
            } else {
                childPriceText.setText("- -");
            }


        } else {
            // Without a child price the adult price is parsed directly, with no "-1" check, so
            // "-1" shows as a number here.
            childPriceLayout.setVisibility(View.GONE);
            priceTypeText.setText("售價");
            priceText.setText(new NumberFormatter().formatNumber(Integer.parseInt(item.getAdultPrice())));
        }

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UrlDialogFragment infoDetailDialog = new UrlDialogFragment();
                infoDetailDialog.setUrl(item.getUrl());
                // getFragmentManager() is this fragment's parent manager, so the dialog is
                // attached there and not as a child.
                infoDetailDialog.show(getFragmentManager(), "detail");

            }
        });

        if (isLastItem) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        addPartView.addView(infoItem);
    }
}
