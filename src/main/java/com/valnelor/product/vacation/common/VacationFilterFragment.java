package com.valnelor.product.vacation.common;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.FRNFilterDataModel;
import com.valnelor.product.vacation.frn.model.VacationFilterModel;
import com.valnelor.tool.others.SeekBar;

import java.util.ArrayList;
import java.util.List;

import app.util2.NumberFormatter;

public class VacationFilterFragment extends FilterBaseFragment
{
    public View rootView;
    public ConstraintLayout priceContainer;
    public ConstraintLayout sightContainer;
    public ConstraintLayout extraContainer;
    public int maxPriceIndex = 0;

    //所旅遊景點 Flow

    public Flow sightFlow;
    public Flow extraFlow;
    public Flow secondaryFlow;

    // price filter
    public int selectedMinIndex = 0;
    public int selectedMaxIndex = 0;
    public LinearLayout priceSeekBarLayout;
    public TextView minPriceText, maxPriceText;
    public SeekBar<Integer> priceSeekBar;

    public TextView summaryText, countText;

    public LinearLayout headerLayout;
    public LinearLayout bottomLayout;
    public LinearLayout footerLayout;

    public TextView clearPriceButton;
    public TextView clearSightButton;

    public static int unbox(Integer integer)
    {
        return integer;
    }

    public void bindClickListeners()
    {
        clearPriceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                unselectAll(priceContainer);
            }
        });
        clearSightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                unselectAll(sightContainer);
            }
        });

    }

    /**
     * 綁定價錢
     * @param priceIdStr key
     * @param filterDataModel 聯動對象
     */

    public void bindPrices(String priceIdStr,FRNFilterDataModel filterDataModel)
    {
        // An empty array means no saved selection, so the seek bar starts at the full range
        // 0..maxPriceIndex.
        String[] priceIDCache = new String[0];
        if(priceIdStr != null)
            priceIDCache = priceIdStr.split(",");

        // With no price buckets the seek bar and labels are never built, and maxPriceIndex keeps
        // its previous value.
        if(filterDataModel.prices == null || filterDataModel.prices.isEmpty())
            return;

        // Seek bar positions are bucket indexes, not amounts; for example 5 buckets give positions
        // 0 to 4.
        maxPriceIndex = filterDataModel.prices.size() - 1;
        int currentMinIndex = 0;
        int currentMaxIndex = maxPriceIndex;


        //目前選擇的規則是比對id

        if(priceIDCache.length != 0)
        {
            // The first saved id picks the lower thumb and the last saved id picks the upper one;
            // ids between them are ignored. An id that matches no bucket leaves that end at its
            // default.
            for(int i= 0; i < filterDataModel.prices.size(); i++)
            {
                // Calls equals on each bucket value, so a bucket with a null value throws here.
                if(filterDataModel.prices.get(i).value.equals(priceIDCache[0]))
                    currentMinIndex = i;

                if(filterDataModel.prices.get(i).value.equals(priceIDCache[priceIDCache.length - 1]))
                    currentMaxIndex = i;
            }
        }

        priceSeekBarLayout = rootView.findViewById(R.id.frn_fragment_filter_price_seek_bar);
        minPriceText = rootView.findViewById(R.id.frn_fragment_filter_price_min);
        maxPriceText = rootView.findViewById(R.id.frn_fragment_filter_price_max);

        NumberFormatter numberFormatter = new NumberFormatter();

        // These labels show the full range at first; setSelectedRange below overwrites them with
        // the saved range.
        minPriceText.setText(numberFormatter.formatNumber(filterDataModel.prices.get(0).min));
        // The top bucket has no upper bound, so its max gets a "+" suffix.
        maxPriceText.setText
                (numberFormatter.formatNumber(filterDataModel.prices.get(filterDataModel.prices.
                        size() - 1).max) + "+");

        // 創建一個 0~範圍 物件
        priceSeekBar = new SeekBar<>(SeekBar.SeekBarType.RANGE, 0,
                maxPriceIndex, getActivity());
        // setSelectedRange writes to priceSeekBar, so the bar must be created before the saved
        // range is applied.
        priceSeekBar.setAutoDrag(true);
        setSelectedRange(currentMinIndex, currentMaxIndex, filterDataModel);

        priceSeekBar.setNotifyWhileDragging(true);
        priceSeekBar.setOnRangeSeekBarChangeListener
                (new SeekBar.OnRangeSeekBarChangeListener<Integer>()
                {
                    @Override
                    public void onRangeSeekBarValuesChanged
                            (SeekBar<?> bar, Integer minValue, Integer maxValue)
                    {
                        // The first callback after binding clears the pendingInit flag shared with
                        // the base class.
                        if (pendingInit)
                        {
                            pendingInit = false;
                        }

                        // The listener closes over this filterDataModel, so labels keep using
                        // these buckets until bindPrices runs again.
                        updatePriceLabels(minValue, maxValue, filterDataModel);
                        selectedMinIndex = minValue;
                        selectedMaxIndex = maxValue;
                    }
                });

        //清空原先的View
        priceSeekBarLayout.removeAllViews();
        // The layout holds only the current seek bar, so a rebind replaces the old one instead of
        // stacking another.
        priceSeekBarLayout.addView(priceSeekBar);
    }

    /**
     * 綁定景點
     * @param filterDataModel 資料對象
     */
    public void bindSights(FRNFilterDataModel filterDataModel)
    {
        // Removes the previous chips before the new list is built, so a rebind does not keep stale
        // chips.
        clearFlowViews(sightContainer,sightFlow);

        // The Flow is reset to reference nothing until the new chips have ids.
        sightFlow.setReferencedIds(new int[]{});
        List<Integer> list = new ArrayList<>();

        for(int i = 0; i < filterDataModel.sights.size(); i++)
        {
            FRNFilterDataModel.Sight sight = filterDataModel.sights.get(i);
            TextView textView = createChipView();
            textView.setText(sight.name);
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Requires a Boolean tag, which only selectChip and unselectChip set; a chip
                    // never given one throws here.
                    boolean isSelected = (Boolean) view.getTag();
                    // 更新UI
                    if(!isSelected)
                        selectChip((TextView) view);
                    else
                        unselectChip((TextView) view);

                }
            });
            // The Flow refers to chips by id, so each chip needs a unique generated id before it
            // is added.
            textView.setId(View.generateViewId());
            list.add(textView.getId());
            sightContainer.addView(textView);
        }

        // An empty sight list leaves the Flow referencing nothing and keeps its previous layout
        // settings.
        if(list.size() > 0)
        {
            sightFlow.setReferencedIds(toIntArray(list));
            sightFlow.setWrapMode(Flow.WRAP_CHAIN);
            // Same style value as bindChips in the base class, so sight chips and other chips lay
            // out the same way.
            sightFlow.setHorizontalStyle(2);
            sightFlow.setHorizontalBias(0);
            sightFlow.setHorizontalGap(itemGap);
            sightFlow.setVerticalGap(itemGap);
        }
    }

    /**
     * Java 8對IntStream轉換
     */

    @Override
    public int[] toIntArray(List<Integer> list)
    {
        // Streams need API 24 (N); older devices copy with a loop and give the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return list.stream().mapToInt(integer -> unbox(integer)).toArray();
        else
        {
            int[] ret = new int[list.size()];
            for (int i = 0;i < ret.length;i++)
                ret[i] = list.get(i);
            return ret;
        }
    }

    public void refreshPriceFilter(FRNFilterDataModel model)
    {
        // Skips when there is no seek bar to reset, and also when there is only one bucket (index
        // 0).
        if(maxPriceIndex <= 0)
            return;

        // Resets to the full range, for example 0..4 for 5 buckets, and updates labels and the
        // bar.
        setSelectedRange(0, maxPriceIndex,model);
        //清空原先的View
        priceSeekBarLayout.removeAllViews();
        priceSeekBarLayout.addView(priceSeekBar);

    }

    /**
     * 清空ConstraintLayout目標
     * @param container container
     * @param flow flow
     */

    public void clearFlowViews(ConstraintLayout container,Flow flow)
    {
        // 清空Views
        for (int i = 0; i < flow.getReferencedIds().length;i++)
        {
            // Children are looked up through the Flow's ids, so views the Flow does not reference
            // stay in place.
            View targetView = container.findViewById(flow.getReferencedIds()[i]);
            container.removeView(targetView);
        }
    }

    /**
     * minValue and maxValue are bucket indexes. The lower label shows that bucket's min, and the
     * upper label shows that bucket's max, with "+" on the last bucket.
     */
    public void updatePriceLabels(Integer minValue, Integer maxValue,FRNFilterDataModel model)
    {
            if(model == null ||  model.prices == null)
                return;

            if(model.prices.size() == 0 || maxValue == null || minValue == null)
                return;

            NumberFormatter numberFormatter = new NumberFormatter();

            // Both branches show prices.get(minValue).min, since this branch only runs when
            // minValue equals maxPriceIndex.
            if (minValue == maxPriceIndex)
            {
                minPriceText.setText(numberFormatter.formatNumber
                        (model.prices.get(maxPriceIndex).min));
            }
            else
                minPriceText.setText(numberFormatter.formatNumber
                        (model.prices.get(minValue).min));


            if (maxValue == maxPriceIndex)
            {
                maxPriceText.setText(numberFormatter.formatNumber
                        (model.prices.get(maxPriceIndex).max) + "+");
            }
            else
                maxPriceText.setText(numberFormatter.formatNumber
                        (model.prices.get(maxValue).max));

    }

    public void setSelectedRange(Integer newMinIndex, Integer newMaxIndex,
                                 FRNFilterDataModel filterDataModel)
    {
        // Null bounds leave the fields, labels and bar unchanged.
        if(newMinIndex == null || newMaxIndex == null)
            return;

        selectedMinIndex = newMinIndex;
        selectedMaxIndex = newMaxIndex;
        updatePriceLabels(newMinIndex, newMaxIndex, filterDataModel);
        // The seek bar is updated last, after the fields and labels already match.
        priceSeekBar.setSelectedMinValue(newMinIndex);
        priceSeekBar.setSelectedMaxValue(newMaxIndex);
    }

    // showdata
    public void applySightSelection(VacationFilterModel result)
    {
        for(int i = 0; i < sightContainer.getChildCount(); i++)
        {
            // An exact class match keeps subclasses of TextView from being treated as chips.
            if(sightContainer.getChildAt(i).getClass() == TextView.class)
            {
                TextView textView = (TextView) sightContainer.getChildAt(i);
                String name = textView.getText().toString();

                // Sights are matched by display name, so two sights with the same name get the
                // same selection state.
                if(result.sightChosens.contains(name))
                {
                    selectChip(textView);
                }
                else
                {
                    unselectChip(textView);
                }
            }
        }
    }

}
