package com.valnelor.product.vacation.common;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valnelor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ColorResolver;

import app.dialog2.MultiChoiceDialog;

/**
 * Shared chip and Flow helpers for filter screens; the sizes and colours are set up in onCreate.
 */
public class FilterBaseFragment extends Fragment
{
    public ColorResolver colorResolver;
    public int itemGap;
    public int itemPadding;
    public int itemHeight;
    public boolean pendingInit;

    public static int unbox(Integer integer)
    {
        return integer;
    }

    public void clearFlow(Flow flow,ConstraintLayout container)
    {
        // A null Flow or null id array is skipped instead of cleared.
        if(flow != null && flow.getReferencedIds() != null)
        {
            // 清空Views
            for (int i = 0; i < flow.getReferencedIds().length; i++)
            {
                View targetView = container.findViewById(flow.getReferencedIds()[i]);
                container.removeView(targetView);
            }
        }
    }

    public void unselectAll(ConstraintLayout constraintLayout)
    {
        if(constraintLayout == null)
            return;

        for(int i = 0; i < constraintLayout.getChildCount(); i++)
        {
            // Only plain TextView children count as chips; the Flow helper and other views are
            // skipped.
            if (constraintLayout.getChildAt(i).getClass() == TextView.class)
                unselectChip((TextView) constraintLayout.getChildAt(i));
        }
    }

    // 以下是Chip相關演算法
    @NonNull
    public TextView createChipView()
    {
        // The width wraps the text while the height is fixed at itemHeight from onCreate.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams
                (ConstraintLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(lp);
        textView.setPadding(itemPadding,itemGap,itemPadding,itemGap);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    public void selectChip(TextView chipView)
    {
        // The Boolean tag holds the selection state that the click listeners read back.
        chipView.setTag(true);
        chipView.setBackgroundResource(R.drawable.fragment_filter_item_selected_background);
        chipView.setTextColor(colorResolver.getColor(getActivity(), R.color.colorWhite));

    }

    public void unselectChip(TextView chipView)
    {
        chipView.setTag(false);
        chipView.setBackgroundResource(R.drawable.fragment_filter_item_default_background);
        chipView.setTextColor(colorResolver.getColor(getContext(),R.color.colorPrimary));
    }

    // 空字串顯示為「不限」
    public void setValueText(TextView textView, String text)
    {
        // A null text throws here; only an empty string shows "不限".
        if(text.equals(""))
        {
            textView.setText("不限");
            textView.setTextColor(colorResolver.getColor(getActivity(), R.color.colorText_lightGray));
        }
        else
        {

            // Text is trimmed, which removes the trailing spaces that joinSelected appends.
            textView.setText(text.trim());
            textView.setTextColor(colorResolver.getColor(getActivity(), R.color.colorButton));

        }
    }

    /**
     * Each selected item gets three trailing spaces, for example "A   B   "; nothing selected
     * gives "". rawArray must be at least as long as selected.
     */
    public String joinSelected(String[] rawArray, boolean[] selected)
    {
        String joined = "";
        for (int i = 0;i < selected.length;i++)
            if (selected[i])
                joined += rawArray[i] + "   ";
        return joined;
    }

    public boolean[] toBooleanArray(ArrayList<Integer> idxs, int size)
    {
        boolean[] ret = new boolean[size];
        Arrays.fill(ret, false);
        // Each index must lie in 0..size-1 or the array write throws.
        for (int i = 0;i < idxs.size();i++)
            ret[idxs.get(i)] = true;
        return ret;
    }

    public int[] toIntArray(List<Integer> list)
    {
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

    public void bindChips(ConstraintLayout container, Flow flow, String[] rawDatas)
    {
        // getActivity() can be null when the fragment is detached, which makes this line throw.
        int chipGap = (int) getActivity().getResources().getDimension(R.dimen.chip_gaps);
        clearFlow(flow,container);
        flow.setReferencedIds(new int[]{});
        List<Integer> list = new ArrayList<>();

        for(int i = 0; i < rawDatas.length; i++)
        {
            final TextView textView = createChipView();
            textView.setText(rawDatas[i]);
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    boolean isSelected = Boolean.TRUE.equals(view.getTag());
                    // 更新UI
                    if(!isSelected)
                        selectChip((TextView) view);
                    else
                        unselectChip((TextView) view);
                }
            });
            // 給一個windows自動生成ID
            textView.setId(View.generateViewId());
            list.add(textView.getId());
            container.addView(textView);


        }

        // The container is only made visible when there is at least one chip.
        if(list.size() > 0)
        {
            flow.setHorizontalGap(chipGap);
            flow.setVerticalGap(chipGap);
            flow.setReferencedIds(toIntArray(list));
            flow.setWrapMode(Flow.WRAP_CHAIN);
            flow.setHorizontalStyle(2);
            flow.setHorizontalBias(0);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void applySelection(ConstraintLayout container, Flow flow, boolean[] selected)
    {
        if (selected == null)
            return;

        if (selected.length == 0)
            return;

        // selected is read by Flow position, so it must have at least as many entries as there are
        // referenced chips.
        for (int i = 0;i < flow.getReferencedIds().length;i++)
        {
            TextView textView = container.findViewById(flow.getReferencedIds()[i]);

            if (selected[i])
                selectChip(textView);
            else
                unselectChip(textView);
        }


    }

    public void showMultiChoiceDialog(String title, String[] data, boolean[] isChosen, String tag)
    {
        MultiChoiceDialog dialog = new MultiChoiceDialog();
        dialog.setCancelable(true);

        // Passes null for the fourth argument and true for the last one.
        dialog.setArgsWithSelectAll(title, data,
                null, isChosen, tag, true);
        dialog.show(getChildFragmentManager(), tag);
    }

    //初始化基礎類別Colors資訊
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        colorResolver = new ColorResolver();
        Resources resources = getResources();
        // Pixel sizes are read once here; createChipView and bindSights rely on them being set
        // first.
        itemGap = resources.getDimensionPixelSize(R.dimen.chip_gaps);
        itemPadding = resources.getDimensionPixelSize(R.dimen.chip_padding);
        itemHeight = resources.getDimensionPixelSize(R.dimen.chip_item_height);
    }

}
