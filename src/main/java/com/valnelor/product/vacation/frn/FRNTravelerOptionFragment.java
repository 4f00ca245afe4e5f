package com.valnelor.product.vacation.frn;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.FRNTravelerDataModel;
import com.valnelor.product.vacation.traveltw.model.TWExpenseReturnModel;

import java.util.HashMap;

/**
 * Shows one option group as a list of item rows and mirrors checked items into the shared
 * TWExpenseReturnModel instance.
 */
public class FRNTravelerOptionFragment extends Fragment {
    private FRNTravelerDataModel.ObjectModel model;
    private int position;
    private LinearLayout itemContainer;
    private String type;
    TWExpenseReturnModel selectionStore = TWExpenseReturnModel.getInstance();

    /**
     * Every row's checkbox tag must hold a Boolean. onCreateView sets it either directly or
     * through setItemChecked.
     */
    public boolean hasCheckedItem() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            ImageView checkbox = child.findViewById(R.id.checkbox);
            if ((boolean) checkbox.getTag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Instance method that still returns a new fragment. The arguments are read back in
     * onCreateView under the same keys.
     */
    public FRNTravelerOptionFragment newInstance(FRNTravelerDataModel.ObjectModel model, int position, String type) {
        FRNTravelerOptionFragment fragment = new FRNTravelerOptionFragment();
        Bundle args = new Bundle();
        args.putSerializable("objectModel", model);
        args.putInt("position", position);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void selectSingle(View item) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (item == itemContainer.getChildAt(i)) {
                setItemChecked(item, true, false);
            } else {
                setItemChecked(itemContainer.getChildAt(i), false, false);
            }
        }
    }

    public void setItemChecked(View item, boolean isSelected, boolean isMultiSelect) {
        ImageView checkbox = item.findViewById(R.id.checkbox);
        // The row tag is the item index set in onCreateView, and it indexes model.getItem.
        int j = (int) item.getTag();
        FRNTravelerDataModel.ItemModel itemModel = model.getItem(j);
        if (isSelected) {
            if (isMultiSelect) {
                checkbox.setImageResource(R.drawable.ezicon_checkbox);
            } else {
                checkbox.setImageResource(R.drawable.ezicon_select_option);
            }
            checkbox.setTag(true);
            // The selection key is position, index, part name and price joined by "Ä". delData and
            // isChoosed must build exactly the same string.
            selectionStore.addData(position + "Ä" + j + "Ä" + itemModel.getPartNm() + "Ä" + itemModel.getPrice());

            HashMap<String, String> map = new HashMap<>();
            map.put("partNo", itemModel.getPartNo());
            map.put("choiceType", itemModel.getChoiceType());
            map.put("cond1Type", itemModel.getCond1Type());
            // Only types containing "vdr" also store priceType and partType.
            if (type.contains("vdr")) {
                map.put("priceType", itemModel.getPriceType());
                map.put("partType", itemModel.getPartType());
            }
            // Entries are keyed by partNo and choiceType; delMap removes by the same pair.
            selectionStore.addMap(itemModel.getPartNo(), itemModel.getChoiceType(), map);
        } else {
            if (isMultiSelect) {
                checkbox.setImageResource(R.drawable.ezicon_checkbox_unchecked);
            } else {
                checkbox.setImageResource(R.drawable.ezicon_select_option_unchecked);
            }
            checkbox.setTag(false);
            selectionStore.delData(position + "Ä" + j +"Ä" + itemModel.getPartNm() + "Ä" + itemModel.getPrice());
            selectionStore.delMap(itemModel.getPartNo(), itemModel.getChoiceType());
        }
    }

    public void bindClickListeners() {
        String type = model.getType();
        // Types 1 and 5 are mandatory: every item is checked and no click listeners are attached.
        // The multi-select icon is used only when there is more than one item.
        if (type.compareTo("1") == 0 || type.compareTo("5") == 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View item = itemContainer.getChildAt(i);
                if (itemContainer.getChildCount() > 1) {
                    setItemChecked(item, true, true);
                } else {
                    setItemChecked(item, true, false);
                }
            }
        } else if (type.compareTo("2") == 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View item = itemContainer.getChildAt(i);
                if (!(hasCheckedItem()) && (i == 0)) {
                    setItemChecked(item, true, false);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView checkbox = v.findViewById(R.id.checkbox);
                        if (!(boolean) checkbox.getTag()) {
                            selectSingle(v);
                        }
                    }
                });
            }
        } else if (type.compareTo("3") == 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View item = itemContainer.getChildAt(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView checkbox = v.findViewById(R.id.checkbox);
                        if ((boolean) checkbox.getTag()) {
                            setItemChecked(v, false, false);
                        } else {
                            if (!(hasCheckedItem())) {
                                setItemChecked(v, true, false);
                            } else {
                                selectSingle(v);
                            }
                        }
                    }
                });
            }
        } else if (type.compareTo("4") == 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View item = itemContainer.getChildAt(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView checkbox = v.findViewById(R.id.checkbox);
                        if ((boolean) checkbox.getTag()) {
                            if (itemContainer.getChildCount() > 1) {
                                setItemChecked(v, false, true);
                            } else {
                                setItemChecked(v, false, false);
                            }
                        } else {
                            if (itemContainer.getChildCount() > 1) {
                                setItemChecked(v, true, true);
                            } else {
                                setItemChecked(v, true, false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Inserts a comma every three digits from the right, for example "1234567" becomes
     * "1,234,567". Strings of three characters or fewer are returned unchanged.
     */
    public String formatThousands(String number) {
        StringBuilder sb = new StringBuilder(number);
        int length = number.length();
        while (length > 3) {
            int position = length - 3;
            sb.insert(position, ",");
            length -= 3;
        }
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frn_traveler_option_fragment, container, false);

        model = (FRNTravelerDataModel.ObjectModel) getArguments().getSerializable("objectModel");
        position = getArguments().getInt("position");
        type = getArguments().getString("type");

        LinearLayout linearRadio =  view.findViewById(R.id.linearRadio);
        TextView optionTitle = view.findViewById(R.id.option_title);
        itemContainer  = view.findViewById(R.id.itemContainer);

        optionTitle.setText(model.getTitle());

        // Type 0 hides the option list and leaves itemContainer empty, with no listeners bound.
        if (model.getType().compareTo("0") == 0) {
            linearRadio.setVisibility(View.GONE);
            return view;
        }
        for (int i = 0; i < model.getItems().size(); i++) {
            FRNTravelerDataModel.ItemModel item = model.getItem(i);
            View optionItem = inflater.inflate(R.layout.frn_traveler_option_item, container, false);
            // The tag holds the item index so setItemChecked can find the model item.
            optionItem.setTag(i);
            ImageView checkbox = optionItem.findViewById(R.id.checkbox);
            TextView itemTitle = optionItem.findViewById(R.id.item_title);
            TextView itemPrice = optionItem.findViewById(R.id.item_price);

            if ("4".equals(model.getType())) {
                if (model.getItems().size() > 1) {
                    checkbox.setImageResource(R.drawable.ezicon_checkbox_unchecked);
                }
            } else if ("1".equals(model.getType()) || "5".equals(model.getType())) {
                if (model.getItems().size() > 1) {
                    checkbox.setImageResource(R.drawable.ezicon_checkbox);
                }
            }
            // Restores a selection already present in the shared store. Going through
            // setItemChecked also re-adds the store entries.
            if (selectionStore.isChoosed(position + "Ä" + i + "Ä" + item.getPartNm() + "Ä" + item.getPrice())) {
                if ("4".equals(model.getType()) || "1".equals(model.getType()) || "5".equals(model.getType())) {
                    if (model.getItems().size() > 1) {
                        setItemChecked(optionItem, true, true);
                    } else {
                        setItemChecked(optionItem, true, false);
                    }
                } else {
                    setItemChecked(optionItem, true, false);
                }
            } else {
                // Unchecked rows still get an explicit false tag, because the checks elsewhere
                // cast the tag to boolean.
                checkbox.setTag(false);
            }
            itemTitle.setText(item.getPartNm());
            itemPrice.setText(formatThousands(item.getPrice()));
            itemContainer.addView(optionItem);
        }

        // Runs after all rows are added, since the type 1, 2 and 5 rules inspect or check every
        // row.
        bindClickListeners();

        return view;
    }
}
