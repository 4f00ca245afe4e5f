package com.valnelor.product.vacation.frn;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.BookingActivity;

import app.util2.ColorResolver;

public class RoomOptionFragment extends Fragment {
    // ui
    public View rootView;
    public EditText remarkInput;
    public TextView account_Room, account_People, account_Bed;
    public TextView roomTitle, noticeText;
    public LinearLayout roomOptions, bedOptions, extraLayout;

    public String[] extraOptions = {"相鄰房/同樓層"};
    public boolean[] extraChecked = {false};

    // data model
    public String type = "frn";
    public String roomType;
    public String bedType;


    /**
     * Builds one comma-joined string in the order room, bed, checked extras, e.g. room "A", bed
     * "B" and the first extra checked gives "A,B,相鄰房/同樓層"; empty when nothing is chosen.
     */
    public void submitSelection() {
        // 只回傳一個 room & bed options就好，extra整合至room
        String options = "";
        if (roomType != null) {
            options += roomType;
        }
        if (bedType != null && options.equals("")) {
            options += bedType;
        } else if (bedType != null && !options.equals("")) {
            options += ("," + bedType);
        }
        for (int i = 0; i < extraChecked.length; i++) {
            if (extraChecked[i]) {
                if (options.equals("")) {
                    options += extraOptions[i];
                } else {
                    // 將extra併入room options
                    options += ("," + extraOptions[i]);
                }
            }
        }

        // Appending "" turns the Editable into a String; the trimmed remark may be empty.
        String remark = remarkInput.getText() + "";
        remark = remark.trim();

        listener.onOptionsSelected(options, remark);
    }

    public final void bindViews() {
        // ui
        remarkInput = (EditText) rootView.findViewById(R.id.remark_input);
        // Character limit passed to the counter bound to the remark field.
        int limit = 1000;
        account_Room = (TextView) rootView.findViewById(R.id.frn_input_account_room);
        account_Bed = (TextView) rootView.findViewById(R.id.frn_input_account_Bed);
        account_People = (TextView) rootView.findViewById(R.id.frn_input_account_People);
        // A new BookingActivity instance is created only to reach bindCharCounter; it is never
        // started.
        BookingActivity bookingActivity = new BookingActivity();
        bookingActivity.bindCharCounter(remarkInput, account_Room, account_People, account_Bed, getActivity(), limit);

        roomTitle = (TextView) rootView.findViewById(R.id.room_title);
        noticeText = (TextView) rootView.findViewById(R.id.notice_text);
        roomOptions = (LinearLayout) rootView.findViewById(R.id.room_options);
        bedOptions = (LinearLayout) rootView.findViewById(R.id.bed_options);
        extraLayout = (LinearLayout) rootView.findViewById(R.id.extra_layout);
    }

    public final void toggleExtraOption(LinearLayout _this) {
        ImageView icon = (ImageView) _this.getChildAt(0);
        TextView textView = (TextView) _this.getChildAt(1);

        // Each extra option's tag must hold its index into extraChecked, or parsing or the lookup
        // fails.
        int i = Integer.parseInt(_this.getTag().toString());
        if (extraChecked[i]) {
            extraChecked[i] = false;
            updateOptionStyle(icon, textView, false);
        } else {
            extraChecked[i] = true;
            updateOptionStyle(icon, textView, true);
        }
    }

    /**
     * Returns the tag of the option that is now selected, or null when the current one was clicked
     * again to deselect it.
     */
    public final String selectOption(LinearLayout group, LinearLayout _this, String currentSelected) {
        ImageView icon = (ImageView) _this.getChildAt(0);
        TextView textView = (TextView) _this.getChildAt(1);
        String newSelected = _this.getTag().toString();

        if (currentSelected == null) { // nothing selected yet
            updateOptionStyle(icon, textView, true);
            return newSelected;
        } else {
            if (newSelected.equals(currentSelected)) {
                // click on current selected, so unselect current
                updateOptionStyle(icon, textView, false);
                return null;
            } else {
                // click on new, so 把其它非新選的變顏色
                for (int i = 1; i < group.getChildCount(); i++) {
                    LinearLayout child = (LinearLayout) group.getChildAt(i);
                    ImageView click_icon = (ImageView) child.getChildAt(0);
                    TextView click_textView = (TextView) child.getChildAt(1);
                    if (child.getTag().toString().equals(newSelected)) {
                        // Restyles the clicked option, using its own views rather than the loop
                        // child's.
                        updateOptionStyle(icon, textView, true);
                    } else {
                        updateOptionStyle(click_icon, click_textView, false);
                    }
                }
                return newSelected;
            }
        }
    }

    public final void updateOptionStyle(ImageView icon, TextView textView, boolean isSelected) {
        ColorResolver colorUtil = new ColorResolver();
        if (isSelected) {
            icon.setBackgroundResource(R.mipmap.select_box_yes_icon);
            textView.setTextColor(colorUtil.getColor(getContext(), R.color.heavy_gray));
        } else {
            icon.setBackgroundResource(R.mipmap.select_box_no_icon);
            textView.setTextColor(colorUtil.getColor(getContext(), R.color.middle_gray));
        }
    }

    public OnRoomOptionSelectedListener listener;

    public interface OnRoomOptionSelectedListener {
        void onOptionsSelected(String options, String remark);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (OnRoomOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frn_empty_booking_extra_bed_fragment, container, false);

        // Without arguments type stays "frn"; with arguments lacking "type" it becomes null and
        // the switch below throws.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type");
        }

        bindViews();

        // Mode 1 with kind "room" or "bed" gives single choice; any other combination toggles
        // extras independently.
        setupOptionClicks(roomOptions, 1, "room");
        setupOptionClicks(bedOptions, 1, "bed");
        setupOptionClicks(extraLayout, 2, "");

        // modify format
        switch (type) {
            case "frn":

                break;
            // The tw layout hides the room choices, so only bed and extras can be submitted.
            case "tw":
                roomTitle.setVisibility(View.GONE);
                noticeText.setText("我們將為您轉達，實際服務以飯店現場安排與航空公司提供為準 ，恕不保證請見諒。");
                roomOptions.setVisibility(View.GONE);
                rootView.findViewById(R.id.title4).setVisibility(View.GONE);
                break;
        }

        return rootView;
    }

    public final void setupOptionClicks(final LinearLayout group, final int mode, final String kind) {
        for (int i = 1; i < group.getChildCount(); i++) {
            final LinearLayout option = (LinearLayout) group.getChildAt(i);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode 1 以room和bed為主做處裡
                    if (mode == 1 && kind.equals("room")) {
                        roomType = selectOption(group, option, roomType);
                    } else if (mode == 1 && kind.equals("bed")) {
                        bedType = selectOption(group, option, bedType);
                    } else {
                        toggleExtraOption(option);
                    }
                }
            });
        }
    }
}
