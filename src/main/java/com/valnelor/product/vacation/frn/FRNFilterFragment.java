package com.valnelor.product.vacation.frn;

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
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.FRNFilterModel;

/**
 * Filter panel for the FRN tab with five sections (travel type, airline, cruise brand, price
 * range, sights); the inherited view fields are reused under the shared include layouts, so their
 * names do not match the section they hold here.
 */
public class FRNFilterFragment extends VacationFilterFragment {

    public boolean[] subtypeChecked;
    public boolean[] airlineChecked;
    public boolean[] cruiseChecked;
    public String[] subtypeNames;
    public String[] airlineNames;
    public String[] cruiseNames;

    public LinearLayout cruiseLayout;
    public LinearLayout sightLayout;
    public ConstraintLayout cruiseContainer;
    public TextView cruiseTextView;
    public FRNFilterModel filterModel;
    public FRNFilterDataModel dataModel = null;

    public Flow cruiseFlow;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_landing_frntab_filter, container, false);
        // Both arguments must be present; the filter model is copied so edits here do not change
        // the caller's instance until buildFilterModel is called.
        dataModel =  (FRNFilterDataModel) getArguments().getSerializable("data");
        filterModel =  new FRNFilterModel((FRNFilterModel) getArguments().getSerializable("filterModel"));

        findViews();

        //更新所有 Filter 欄位內容
        updateViews();

        bindClickListeners();
        setClickListeners();

        return rootView;
    }

    /**
     * Each section is an include of the same option layout, so every lookup is scoped to its
     * include root to avoid picking up the same id from another section.
     */
    public final void findViews() {
        //行程類型 區塊
        bottomLayout = rootView.findViewById(R.id.include_1);
        // In this fragment "summaryText" is the travel type section's tag button, not a price control.
        summaryText = bottomLayout.findViewById(R.id.textViewOptionTagName);
        ((TextView)bottomLayout.findViewById(R.id.textViewOptionTitle)).setText("行程類型");
        extraContainer = bottomLayout.findViewById(R.id.checkBoxOptionLayout);
        extraFlow = bottomLayout.findViewById(R.id.flowOption);

        //航空公司 區塊
        headerLayout = rootView.findViewById(R.id.include_2);
        // The airline section is stored in the inherited price fields (headerLayout,
        // priceContainer, secondaryFlow), so anything touching "price" views here acts on airlines.
        clearPriceButton = headerLayout.findViewById(R.id.textViewOptionTagName);
        ((TextView) headerLayout.findViewById(R.id.textViewOptionTitle)).setText("航空公司");
        priceContainer = headerLayout.findViewById(R.id.checkBoxOptionLayout);
        secondaryFlow = headerLayout.findViewById(R.id.flowOption);

        //遊輪品牌 區塊
        cruiseLayout = rootView.findViewById(R.id.include_3);
        cruiseTextView = cruiseLayout.findViewById(R.id.textViewOptionTagName);
        ((TextView)cruiseLayout.findViewById(R.id.textViewOptionTitle)).setText("遊輪品牌");
        cruiseContainer = cruiseLayout.findViewById(R.id.checkBoxOptionLayout);
        cruiseFlow = cruiseLayout.findViewById(R.id.flowOption);

        //價格範圍 區塊
        footerLayout = rootView.findViewById(R.id.include_4);
        // countText is the price range section's tag button; it reloads the price filter rather
        // than showing a count.
        countText = footerLayout.findViewById(R.id.textViewOptionTagName);
        ((TextView) footerLayout.findViewById(R.id.textViewOptionTitle)).setText("價格範圍");

        //景點 區塊
        sightLayout = rootView.findViewById(R.id.include_5);
        clearSightButton = sightLayout.findViewById(R.id.textViewOptionTagName);
        ((TextView) sightLayout.findViewById(R.id.textViewOptionTitle)).setText("景點");
        sightContainer = sightLayout.findViewById(R.id.checkBoxOptionLayout);
        sightFlow = sightLayout.findViewById(R.id.flowOption);
    }

    private ConstraintLayout getTravelTypeContainer() {
        return extraContainer;
    }

    private void toggleTravelTypeLayout(ConstraintLayout constraintLayout) {
        unselectAll(constraintLayout);
    }

    private ConstraintLayout getCruiseContainer() {
        return cruiseContainer;
    }

    private void toggleCruiseLayout(ConstraintLayout constraintLayout) {
        unselectAll(constraintLayout);
    }

    private FRNFilterDataModel getDataModel() {
        return dataModel;
    }

    /**
     * Copies the incoming filter model and clears pendingInit, so collectSelectedFilters will
     * then read the price range selection.
     */
    public void setFilterData(FRNFilterModel filterModel, FRNFilterDataModel dataModel) {
        this.filterModel = new FRNFilterModel(filterModel);
        this.pendingInit = false;
        this.dataModel = dataModel;

        updateViews();
    }

    /**
     * Sets pendingInit back so the next collect leaves priceRange empty, then unselects every
     * chip section; the price filter is rebuilt only when price options exist.
     */
    public void refreshAllLayouts() {
        pendingInit = true;
        unselectAll(extraContainer);
        unselectAll(priceContainer);
        unselectAll(cruiseContainer);
        unselectAll(sightContainer);

        // dataModel must be set before this runs; prices may be null or empty, while the other
        // lists are read without a null check.
        if (dataModel.prices != null && !dataModel.prices.isEmpty()) {
            refreshPriceFilter(dataModel);
        }
    }

    /**
     * Fills the given model in place and returns that same instance.
     */
    public FRNFilterModel buildFilterModel(FRNFilterModel filterModel) {
        collectSelectedFilters(filterModel);
        return filterModel;
    }

    public final void setClickListeners() { // 設置各個 TextView 的點擊監聽器
        summaryText.setOnClickListener(this::onTravelTypeStickerClicked);
        cruiseTextView.setOnClickListener(this::onCruiseClicked);
        countText.setOnClickListener(this::onPriceClicked);
    }

    private void onTravelTypeStickerClicked(View view) {
        toggleTravelTypeLayout(getTravelTypeContainer());
    }

    private void onCruiseClicked(View view) {
        toggleCruiseLayout(getCruiseContainer());
    }

    private void onPriceClicked(View view) {
        refreshPriceFilter(getDataModel());
    }

    /**
     * Index-based collection: subtype, airline and cruise store each chip's position, which must
     * follow the data model list order because bindChips adds chips in that order.
     */
    public final void collectSelectedFilters(FRNFilterModel model) {
        // 1. Price Range
        model.priceRange = "";
        // While pendingInit is true the price selection is ignored and priceRange stays empty.
        if (!pendingInit && dataModel.prices != null && !dataModel.prices.isEmpty()) {
            // A selection covering every price option is sent as no filter. With 5 prices and
            // indexes 0..4 the count is 5, so priceRange stays ""; with 1..3 it becomes
            // "v1,v2,v3".
            if ((selectedMaxIndex - selectedMinIndex + 1) != dataModel.prices.size()) {
                for (int i = selectedMinIndex; i <= selectedMaxIndex; i++) {
                    if ("".equals(model.priceRange)) {
                        model.priceRange += dataModel.prices.get(i).value;
                    } else {
                        model.priceRange += "," + dataModel.prices.get(i).value;
                    }
                }
            }
        }

        // 清除已選項目
        model.subtype.clear();
        model.airline.clear();
        model.cruise.clear();

        // 2. 收集行程類型 (Range)
        for (int i = 0; i < extraFlow.getReferencedIds().length; i++) {
            // Each chip's tag holds its checked state as a Boolean; a chip without a tag would
            // break the cast.
            int id = extraFlow.getReferencedIds()[i];
            View view = extraContainer.findViewById(id);
            // The checked arrays must be at least as long as the flow's id list; updateViews sizes
            // them from the data model lists.
            subtypeChecked[i] = (boolean) view.getTag();
            if (subtypeChecked[i]) {
                model.subtype.add(i);
            }
        }

        // 3. 收集航空公司 (Airline)
        for (int i = 0; i < secondaryFlow.getReferencedIds().length; i++) {
            int id = secondaryFlow.getReferencedIds()[i];
            View view = priceContainer.findViewById(id);
            airlineChecked[i] = (boolean) view.getTag();
            if (airlineChecked[i]) {
                model.airline.add(i);
            }
        }

        // 4. 收集遊輪 (Cruise)
        for (int i = 0; i < cruiseFlow.getReferencedIds().length; i++) {
            int id = cruiseFlow.getReferencedIds()[i];
            View view = cruiseContainer.findViewById(id);
            cruiseChecked[i] = (boolean) view.getTag();
            if (cruiseChecked[i]) {
                model.cruise.add(i);
            }
        }

        // 5. 收集景點 (Sights)
        for (int i = 0; i < sightFlow.getReferencedIds().length; i++) {
            int id = sightFlow.getReferencedIds()[i];
            // Sights are matched by visible text instead of index, so any chosen sight with no
            // chip here stays in sightChosens.
            TextView textView = (TextView) sightContainer.findViewById(id);
            String sightName = textView.getText().toString();

            // 如果該按鈕被選中，加入 sightChosens
            if ((boolean) textView.getTag()) {
                // The contains check keeps each sight name in the list only once.
                if (!model.sightChosens.contains(sightName)) {
                    model.sightChosens.add(sightName);
                }
            } else {
                // 如果未選中，確保它不在 sightChosens 中 (避免殘留)
                if (model.sightChosens.contains(sightName)) {
                    model.sightChosens.remove(sightName);
                }
            }
        }
    }

    /**
     * Expects filterModel and dataModel to be set; airlines, cruiseType and travelSubtypes are
     * read without a null check.
     */
    public final void updateViews() {
        airlineChecked = toBooleanArray(filterModel.airline, dataModel.airlines.size());
        cruiseChecked = toBooleanArray(filterModel.cruise, dataModel.cruiseType.size());
        subtypeChecked = toBooleanArray(filterModel.subtype, dataModel.travelSubtypes.size());

        // Names must be filled before bindChips, which reads the name arrays.
        fillOptionNames();

        if (dataModel.prices != null && !dataModel.prices.isEmpty()) {
            bindPrices(filterModel.priceRange, dataModel);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        // Each section binds its chips first, then applies the checked array, since selection is
        // applied to the chips that binding creates.
        bindChips(extraContainer, extraFlow, subtypeNames);
        applySelection(extraContainer, extraFlow, subtypeChecked);

        bindChips(priceContainer, secondaryFlow, airlineNames);
        applySelection(priceContainer, secondaryFlow, airlineChecked);

        bindChips(cruiseContainer, cruiseFlow, cruiseNames);
        applySelection(cruiseContainer, cruiseFlow, cruiseChecked);

        if (dataModel.sights != null && dataModel.sights.size() > 0) {
            bindSights(dataModel);
            sightContainer.setVisibility(View.VISIBLE);
        } else {
            sightContainer.setVisibility(View.GONE);
        }
        // Runs even when the sight section is hidden, so a saved selection is applied to any sight
        // chips present.
        applySightSelection(filterModel);

        // Runs last so section visibility matches the data just bound.
        updateSectionVisibility();
    }

    public final void updateSectionVisibility() {
      if(dataModel.travelSubtypes.size()>0){
            bottomLayout.setVisibility(View.VISIBLE);
      }else{
          bottomLayout.setVisibility(View.GONE);
      }
      if(dataModel.airlines.size()>0){
          headerLayout.setVisibility(View.VISIBLE);
      }else{
          headerLayout.setVisibility(View.GONE);
      }
      if(dataModel.cruiseType.size()>0){
          cruiseLayout.setVisibility(View.VISIBLE);
      }else{
          cruiseLayout.setVisibility(View.GONE);
      }
      if(dataModel.sights != null && dataModel.sights.size()>0){
          sightLayout.setVisibility(View.VISIBLE);
      }else{
          sightLayout.setVisibility(View.GONE);
      }
      if(dataModel.prices == null || dataModel.prices.isEmpty()){
          // The price section is shown only when price options exist.
          rootView.findViewById(R.id.include_filter_layout).setVisibility(View.GONE);
      }else{
          rootView.findViewById(R.id.include_filter_layout).setVisibility(View.VISIBLE);
      }
    }

    public final void fillOptionNames() {
        subtypeNames = new String[dataModel.travelSubtypes.size()];
        for (int i = 0; i < dataModel.travelSubtypes.size(); i++) {
            subtypeNames[i] = dataModel.travelSubtypes.get(i).name;
        }
        airlineNames = new String[dataModel.airlines.size()];
        for (int i = 0; i < dataModel.airlines.size(); i++) {
            airlineNames[i] = dataModel.airlines.get(i).name;
        }
        cruiseNames = new String[dataModel.cruiseType.size()];
        for (int i = 0; i < dataModel.cruiseType.size(); i++) {
            cruiseNames[i] = dataModel.cruiseType.get(i).name;
        }
    }
}
