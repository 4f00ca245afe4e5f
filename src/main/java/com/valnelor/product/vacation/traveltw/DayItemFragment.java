package com.valnelor.product.vacation.traveltw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.product.vacation.traveltw.model.TWExpenseReturnModel;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;

import java.util.HashMap;

/**
 * Fragment showing one day's items as rows in itemContainer; each row's tag is its item index and
 * each row's dot tag is a Boolean selection flag, mirrored into the shared TWExpenseReturnModel.
 */
public class DayItemFragment extends Fragment {

    public LinearLayout itemContainer;
    public TWTravelerDataModel.DayObjectModel dayObject;
    public TWExpenseReturnModel expenseReturn = TWExpenseReturnModel.getInstance();
    public int position;

    /**
     * Reads every dot tag as a Boolean, so it must run only after onCreateView has set a tag on
     * each dot; a row with no tag throws on unboxing.
     */
    public boolean hasSelectedItem() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            ImageView itemDot = (ImageView)itemContainer.getChildAt(i).findViewById(R.id.item_dot);
            if((boolean)itemDot.getTag())
                return true;
        }
        return false;
    }

    /**
     * Builds a new fragment rather than configuring this one; the arguments are read back in
     * onCreateView under the same three keys.
     */
    public DayItemFragment newInstance(TWTravelerDataModel.DayObjectModel dayObjectModel, int position, boolean isDayVisible){
        DayItemFragment f = new DayItemFragment();

        Bundle args = new Bundle();
        args.putSerializable("dayObjectModel", dayObjectModel);
        args.putInt("position", position);
        args.putBoolean("isDayVisible", isDayVisible);
        f.setArguments(args);

        return f;
    }

    /**
     * Selects the given row and clears all others, giving the single-choice behaviour of types 2
     * and 3.
     */
    public void selectExclusive(View itemView) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View currentItem = itemContainer.getChildAt(i);
            if (itemView != currentItem) {
                setItemSelected(currentItem, false, false);
            }
        }
        setItemSelected(itemView, true, false);
    }

    /**
     * Keeps the dot image, the dot tag and the expense model in step; the record string built here
     * must match character for character the one built in onCreateView, or a restored selection
     * will not be found.
     */
    public void setItemSelected(View itemView, boolean isSelected, boolean isMultiSelect) {
        ImageView itemDot = (ImageView)itemView.findViewById(R.id.item_dot);

        // The row tag is the index set in onCreateView, so it addresses the matching item in
        // dayObject.
        int itemPosition = (int)itemView.getTag();
        TWTravelerDataModel.ItemModel item = dayObject.getItem(itemPosition);
        if (isSelected) {
            // The multi variant of the dot marks days whose items can all be selected together.
            if(isMultiSelect)
                itemDot.setImageResource(R.drawable.dot_selected_m_1);
            else
                itemDot.setImageResource(R.drawable.dot_selected);
            itemDot.setTag(true);
            // Fields are joined with "Ä"; for day 0, item 2, name X, daySeq S and price 500 this
            // gives "0Ä2ÄXÄSÄ500".
            String expenseVal = String.valueOf(position) + "Ä" +
                              String.valueOf(itemPosition) + "Ä" +
                              item.getPartNm() + "Ä" +
                              item.getDaySeq() + "Ä" +
                              String.valueOf(item.getPrice());
            expenseReturn.addData(expenseVal);
            HashMap<String,Object> mapTemp = new HashMap<String,Object>();
            mapTemp.put("daySeq",item.getDaySeq());
            mapTemp.put("partNo",item.getPartNo());
            mapTemp.put("cond1Type",item.getCond1Type());
            mapTemp.put("timeSeq",item.getTimeSeq());
            // The map is stored under the item's map name, so selecting a second item with the
            // same map name replaces the entry rather than adding one.
            expenseReturn.addMap(item.getMapName(), mapTemp);
        } else {
            if(isMultiSelect)
                itemDot.setImageResource(R.drawable.dot_unselected_m_1);
            else
                itemDot.setImageResource(R.drawable.dot_unselected);
            itemDot.setTag(false);
            // Rebuilds the same record string so delData can match the entry added on selection.
            String expenseVal = String.valueOf(position) + "Ä" +
                              String.valueOf(itemPosition) + "Ä" +
                              item.getPartNm() + "Ä" +
                              item.getDaySeq() + "Ä" +
                              String.valueOf(item.getPrice());
            expenseReturn.delData(expenseVal);
            // Removes by map name only, so clearing one item also drops an entry written by
            // another item sharing that name.
            expenseReturn.delMap(item.getMapName());
        }
    }

    /**
     * Wires behaviour by day type; types other than 1 to 5 get no click handling and keep whatever
     * state onCreateView restored.
     */
    public void setupItemClicks() {
        String dayType = dayObject.getType();
        if (dayType.compareTo("1") == 0 || dayType.compareTo("5") == 0) { // every item is always selected
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                final View itemView = itemContainer.getChildAt(i);
                // With more than one item the multi dot is used; a lone item shows the plain dot.
                if (itemContainer.getChildCount() > 1) {
                    setItemSelected(itemView, true, true);
                } else {
                    setItemSelected(itemView, true, false);
                }
            }
        } else if (dayType.compareTo("2") == 0) {       // exactly one item, the first one by default
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                final View itemView = itemContainer.getChildAt(i);
                // Only the first row is selected by default, and only when no row is already
                // selected from a restored choice.
                if (!hasSelectedItem() && i == 0) {
                    setItemSelected(itemView, true, false);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageView itemDot = (ImageView)view.findViewById(R.id.item_dot);
                        // Clicking the already selected row does nothing, so type 2 can never end
                        // with no selection.
                        if (!(boolean)itemDot.getTag()) {
                            selectExclusive(view);
                        }
                    }
                });
            }
        } else if (dayType.compareTo("3") == 0) {       // at most one item, may be cleared
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                final View itemView = itemContainer.getChildAt(i);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ImageView itemDot = (ImageView)view.findViewById(R.id.item_dot);
                        if ((boolean)itemDot.getTag()) {
                            setItemSelected(view, false, false);
                        } else {
                            // With nothing selected the click just selects this row; otherwise
                            // selectExclusive clears the previous one first.
                            if (!hasSelectedItem()) {
                                setItemSelected(view, true, false);
                            } else {
                                selectExclusive(view);
                            }
                        }
                    }
                });
            }
        } else if (dayType.compareTo("4") == 0) {       // items toggle independently
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                final View itemView = itemContainer.getChildAt(i);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ImageView itemDot = (ImageView)view.findViewById(R.id.item_dot);
                        if ((boolean)itemDot.getTag()) {

                            // The multi or plain dot is chosen from the row count, matching the
                            // dots set in onCreateView.
                            if(getItemContainer(DayItemFragment.this).getChildCount() > 1)
                                setItemSelected(view, false, true);
                            else
                                setItemSelected(view, false, false);
                        } else {

                            if(getItemContainer(DayItemFragment.this).getChildCount() > 1)
                                setItemSelected(view, true, true);
                            else
                                setItemSelected(view, true, false);
                        }
                    }
                });
            }

        }
    }

    /**
     * Inserts a comma every three digits from the right, e.g. "1234567" becomes "1,234,567";
     * strings of three characters or fewer are returned unchanged. A leading minus sign is counted
     * as a digit.
     */
    public String formatWithCommas(String target) {
        StringBuilder buffer = new StringBuilder(target);
        // insert separators from the right so earlier positions stay valid
        int index = target.length() - 3;
        while (index > 0) {
            buffer.insert(index, ",");
            index -= 3;
        }
        return buffer.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_tw_item, container, false);
        Bundle args = getArguments();
        dayObject = (TWTravelerDataModel.DayObjectModel)args.getSerializable("dayObjectModel");
        position = args.getInt("position");
        boolean isDayVisible = args.getBoolean("isDayVisible");

        TextView itemTitle = (TextView)rootView.findViewById(R.id.item_title);
        itemContainer = (LinearLayout)rootView.findViewById(R.id.item_container);

        itemTitle.setText(dayObject.getTitle());

        for (int i = 0; i < dayObject.getItems().size(); i++) {

            // Extra bottom padding for the title applies only to the first day when days are
            // hidden; it does not depend on the loop, so it is set again on each pass.
            if(!isDayVisible && position == 0){
                itemTitle.setPadding(0,0,0,
                        getResources().getDimensionPixelOffset(R.dimen.item_title_bottom_space));
            }

            TWTravelerDataModel.ItemModel item = dayObject.getItem(i);
            View itemView = inflater.inflate(R.layout.row_tw_sub_item, container, false);
            // The index tag is what setItemSelected later uses to find the item.
            itemView.setTag(i);
            ImageView itemDot = (ImageView)itemView.findViewById(R.id.item_dot);
            TextView itemName = (TextView)itemView.findViewById(R.id.item_name);
            TextView itemMoney = (TextView)itemView.findViewById(R.id.item_money);

            if ("4".equals(dayObject.getType())) {
                if(dayObject.getItems().size() > 1)
                    itemDot.setImageResource(R.drawable.dot_unselected_m_1);
            }

            if("1".equals(dayObject.getType())
                    || "5".equals(dayObject.getType())){
                if(dayObject.getItems().size() > 1) {
                    itemDot.setImageResource(R.drawable.dot_selected_m_1);
                }
            }

            // Restores a selection recorded in the shared expense model, using the same record
            // format as setItemSelected.
            if (expenseReturn.isChoosed(String.valueOf(position) + "Ä" +
                                        String.valueOf(i) + "Ä" +
                                        item.getPartNm() + "Ä" +
                                        item.getDaySeq() + "Ä" +
                                        String.valueOf(item.getPrice()))) {


                    // Types with independent or forced selection use the multi dot when there are
                    // several items.
                    if ("4".equals(dayObject.getType()) ||
                        "1".equals(dayObject.getType()) ||
                        "5".equals(dayObject.getType())) {

                        if (dayObject.getItems().size() > 1) {
                            setItemSelected(itemView, true, true);
                        } else {
                            setItemSelected(itemView, true, false);
                        }

                    } else {
                        setItemSelected(itemView, true, false);
                    }
            } else {
                // Every dot gets a Boolean tag here or through setItemSelected, which the click
                // handlers and hasSelectedItem depend on.
                itemDot.setTag(false);
            }

            itemName.setText(item.getPartNm());
            itemMoney.setText(formatWithCommas(String.valueOf(item.getPrice())));


            itemContainer.addView(itemView);
        }

        // Must follow the loop, because the handlers and the default selection read the rows just
        // added.
        setupItemClicks();

        return rootView;
    }

    public static LinearLayout getItemContainer(DayItemFragment fragment) {
        return fragment.itemContainer;
    }
}
