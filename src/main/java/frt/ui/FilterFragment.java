package frt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnelor.R;
import com.valnelor.product.vacation.common.VacationFilterFragment;
import com.valnelor.product.vacation.frt.model.FRTFilterDataModel;
import com.valnelor.product.vacation.frt.model.FRTFilterModel;

import java.util.Arrays;

/**
 * Filter screen for airlines, hotel areas, sights and price range, working on a copy of the model
 * passed in.
 */
public class FilterFragment extends VacationFilterFragment
{
    public FRTFilterDataModel filterData = null;
    public LinearLayout sightLayout;
    public LinearLayout hotelAreaLayout;
    public TextView hotelAreaText;
    public String[] airlineNames;
    public String[] hotelAreaNames;
    public boolean[] airlineChecked;
    public boolean[] hotelAreaChecked;
    public boolean[] hotelAreaTempChecked;
    public FRTFilterModel filterModel;
    public LinearLayout airlineLayout;
    public LinearLayout priceLayout;
    public ConstraintLayout airlineContainer;
    public Flow airlineFlow;
    public TextView clearAirlineButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_filter, container, false);
        filterData = (FRTFilterDataModel) getArguments().getSerializable("data");
        // The copy lets the user change the selection without changing the caller's model until
        // collectFilter is called.
        filterModel = new FRTFilterModel((FRTFilterModel) getArguments().getSerializable("filterModel"));

        bindViews();

        if (filterData.sights != null && filterData.sights.size() > 0)
        {
            bindSights(filterData);
            sightContainer.setVisibility(View.VISIBLE);
        }
        else
            sightContainer.setVisibility(View.GONE);

        refreshViews();
        bindClickListeners();
        bindClickListeners2();

        return this.rootView;
    }

    public void bindFilter(FRTFilterModel filterModel, FRTFilterDataModel filterData)
    {
        this.filterModel = new FRTFilterModel(filterModel);
        // Binding a model ends the reset state set by clearFilter.
        this.pendingInit = false;
        this.filterData = filterData;
        refreshViews();
    }

    public void clearFilter()
    {
        // While pendingInit is true, fillFilterModel leaves the price range empty and reads hotel
        // areas from the temporary all-false array, so a reset produces an empty filter.
        this.pendingInit = true;
        setValueText(hotelAreaText, "");
        unselectAll(airlineContainer);
        unselectAll(sightContainer);
        if (this.filterData.prices != null && !this.filterData.prices.isEmpty())
            refreshPriceFilter(this.filterData);
    }

    public FRTFilterModel collectFilter(FRTFilterModel filterModel)
    {
        fillFilterModel(filterModel);
        return filterModel;
    }

    public final void bindViews()
    {
        hotelAreaLayout = (LinearLayout) rootView.findViewById(R.id.hotelLayout);
        hotelAreaText = (TextView) rootView.findViewById(R.id.valueText);

        airlineLayout = (LinearLayout) rootView.findViewById(R.id.airlineLayout);
        clearAirlineButton = (TextView) airlineLayout.findViewById(R.id.clearBtnText);
        ((TextView) airlineLayout.findViewById(R.id.titleText)).setText("航空公司");
        airlineContainer = (ConstraintLayout) airlineLayout.findViewById(R.id.chipContainer);
        airlineFlow = (Flow) airlineLayout.findViewById(R.id.chipFlow);

        priceLayout = (LinearLayout) rootView.findViewById(R.id.priceLayout);
        clearPriceButton = (TextView) priceLayout.findViewById(R.id.clearBtnText);
        ((TextView) priceLayout.findViewById(R.id.titleText)).setText("價格範圍");

        sightLayout = (LinearLayout) rootView.findViewById(R.id.sightLayout);
        clearSightButton = (TextView) sightLayout.findViewById(R.id.clearBtnText);
        ((TextView) sightLayout.findViewById(R.id.titleText)).setText("景點");
        sightContainer = (ConstraintLayout) sightLayout.findViewById(R.id.chipContainer);
        sightFlow = (Flow) sightLayout.findViewById(R.id.chipFlow);
    }

    public final void bindClickListeners2()
    {
        hotelAreaText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // "不限" shows the hotel area selector with the cleared temporary selection;
                // otherwise it shows the current selection.
                if ("不限".equals(FilterFragment.this.hotelAreaText.getText().toString()))
                    showMultiChoiceDialog("飯店區域", hotelAreaNames, hotelAreaTempChecked, "hotel");
                else
                    showMultiChoiceDialog("飯店區域", hotelAreaNames, hotelAreaChecked, "hotel");
            }
        });

        clearPriceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshPriceFilter(FilterFragment.this.filterData);
            }
        });

        clearAirlineButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                unselectAll(airlineContainer);
            }
        });
    }

    public final void buildNameArrays()
    {
        airlineNames = new String[filterData.airlines.size()];

        for (int i = 0; i < filterData.airlines.size(); i++)
            airlineNames[i] = filterData.airlines.get(i).name;

        hotelAreaNames = new String[filterData.htlArea.size()];
        for (int i = 0; i < filterData.htlArea.size(); i++)
        {
            hotelAreaNames[i] = filterData.htlArea.get(i).name;
        }
    }

    public final void updateVisibility()
    {
        if (filterData.airlines.size() > 0)
            airlineLayout.setVisibility(View.VISIBLE);
        else
            airlineLayout.setVisibility(View.GONE);

        if (filterData.htlArea.size() > 0)
            hotelAreaLayout.setVisibility(View.VISIBLE);
        else
            hotelAreaLayout.setVisibility(View.GONE);

        if (filterData.sights != null && filterData.sights.size() > 0)
            sightLayout.setVisibility(View.VISIBLE);
        else
            sightLayout.setVisibility(View.GONE);

        if (this.filterData.prices != null && !this.filterData.prices.isEmpty())
            rootView.findViewById(R.id.priceSpacer).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.priceSpacer).setVisibility(View.GONE);
    }

    public final void refreshViews()
    {
        // These arrays are sized from the filter data, so chip index i maps to airlines.get(i) and
        // htlArea.get(i).
        airlineChecked = toBooleanArray(filterModel.airline, filterData.airlines.size());
        hotelAreaChecked = toBooleanArray(filterModel.hotel, filterData.htlArea.size());

        buildNameArrays();

        if (this.filterData.prices != null && !this.filterData.prices.isEmpty())
        {
            bindPrices(filterModel.priceRange, this.filterData);
            priceLayout.setVisibility(View.VISIBLE);
        }
        else
            priceLayout.setVisibility(View.GONE);

        bindChips(airlineContainer, airlineFlow, airlineNames);
        applySelection(airlineContainer, airlineFlow, airlineChecked);

        setValueText(hotelAreaText, joinSelected(hotelAreaNames, hotelAreaChecked));
        // Starts all false each time the views are refreshed; it is the selection a reset falls
        // back to.
        hotelAreaTempChecked = new boolean[hotelAreaChecked.length];
        Arrays.fill(hotelAreaTempChecked, false);

        applySightSelection(filterModel);

        updateVisibility();
    }

    public void applyHotelAreaSelection(boolean[] checked, String tempMark)
    {
        this.pendingInit = false;
        this.hotelAreaChecked = checked;
        setValueText(this.hotelAreaText, joinSelected(this.hotelAreaNames, checked));
    }

    public final void fillFilterModel(FRTFilterModel model)
    {
        model.priceRange = "";
        if (!this.pendingInit && this.filterData.prices != null && !this.filterData.prices.isEmpty())
        {
            // A range covering every price step counts as no price filter, so priceRange stays
            // empty. With 5 steps, choosing 0 to 4 sends nothing, and choosing 1 to 2 sends
            // "v1,v2".
            if (this.selectedMaxIndex - this.selectedMinIndex + 1 != this.filterData.prices.size())
            {
                for (int i = this.selectedMinIndex; i <= this.selectedMaxIndex; i++)
                    if ("".equals(model.priceRange))
                        model.priceRange = model.priceRange + this.filterData.prices.get(i).value;
                    else
                        model.priceRange = model.priceRange + "," + this.filterData.prices.get(i).value;

            }
        }
        // The airline and hotel lists are rebuilt from scratch; sightChosens is edited in place so
        // sights not shown here stay selected.
        model.airline.clear();
        model.hotel.clear();

        for (int i = 0; i < airlineFlow.getReferencedIds().length; i++)
        {
            View chip = airlineContainer.findViewById(airlineFlow.getReferencedIds()[i]);
            // Each chip's tag holds its selected state as a Boolean, and the chip order follows
            // airlineChecked.
            airlineChecked[i] = (boolean) chip.getTag();
            if (airlineChecked[i])
                model.airline.add(i);
        }

        for (int i = 0; i < sightFlow.getReferencedIds().length; ++i)
        {
            TextView chip = (TextView) sightContainer.findViewById(sightFlow.getReferencedIds()[i]);
            // The chip's own text is used as the sight key.
            String code = chip.getText()
                              .toString();
            if ((boolean) chip.getTag())
            {
                if (!model.sightChosens.contains(code))
                    model.sightChosens.add(code);
            }
            else if (model.sightChosens.contains(code))
                model.sightChosens.remove(code);
        }

        // after a reset the hotel areas come from the cleared temporary selection
        for (int i = 0; i < hotelAreaChecked.length; i++)
        {
            boolean checked = this.pendingInit ? hotelAreaTempChecked[i] : hotelAreaChecked[i];
            if (checked)
                model.hotel.add(i);
        }
    }

}
