package com.valnelor.hotelfrn;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnelor.R;
import com.valnelor.hoteltw.HTMainCalendarFragment;
import com.valnelor.tool.common.FormatDate;
import com.valnelor.tool.common.StaticAllValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Bottom-anchored dialog for changing the stay dates and room count; the host activity must
 * implement OnHeadlineSelectedListener, which receives the new search.
 */
public class HTFProdSearchFragment extends DialogFragment {

    public interface OnHeadlineSelectedListener {
        void hotelByNewSearch(String checkIn, String checkOut, String roomQty);
    }

    private OnHeadlineSelectedListener mCallback;

    private View rootView;
    private Button btnSearch;
    private ImageButton roomsMinusbtn, roomsPlusbtn;
    private TextView roomsNumtv;
    private int room;
    private String roomQty;
    private String hotelId;
    private String checkin, checkout;

    /**
     * Instance method, so a caller needs an existing fragment to get a new one; the returned
     * fragment has no arguments, and onCreate reads arguments unconditionally.
     */
    public HTFProdSearchFragment newInstance(){
        return new HTFProdSearchFragment();
    }

    /**
     * Uses commitAllowingStateLoss so showing after the host has saved its state does not throw;
     * the dialog may then be lost on restore.
     */
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MapDialogStyle);
        FormatDate formate = new FormatDate();

        // Requires an arguments bundle with "roomQty", "checkIn" and "checkOut" as yyyyMMdd
        // strings; a missing bundle fails here.
        Bundle bundle = getArguments();
        hotelId = bundle.getString("hotelId");
        roomQty = bundle.getString("roomQty");
        checkin = bundle.getString("checkIn");
        checkout = bundle.getString("checkOut");
        // The shared selected dates are seeded from the arguments only when no start date is set
        // yet, so an earlier selection is kept and shown in the calendar.
        if (StaticAllValue.selectStartDate == null) {
            StaticAllValue.selectEndDate = formate.StringToDate(checkout, "yyyyMMdd");
            StaticAllValue.selectStartDate = formate.StringToDate(checkin, "yyyyMMdd");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.dialog_htf_prod_search, container,
                false);
        init();
        setClick();

        // roomQty must be a decimal integer string; null or other text makes parseInt throw while
        // the view is built.
        room = Integer.parseInt(roomQty);
        roomsNumtv.setText(room + "");

        // The calendar goes in the child manager so it lives and dies with this dialog;
        // isMain(false) is set before it is added.
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag("date") == null) {
            HTMainCalendarFragment fragment = new HTMainCalendarFragment();
            FragmentTransaction ft = fm.beginTransaction();
            fragment.isMain(false);
            ft.add(R.id.layout_fragment, fragment, "date");
            ft.commitAllowingStateLoss();
        }

        return rootView;
    }

    /**
     * Window size and gravity are applied here because the dialog window exists only after
     * onCreate; this gives a full-width sheet at the bottom of the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        params.width = w;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setWindowAnimations(R.style.MapDialog);
    }

    /**
     * Fails fast at attach time when the activity lacks the callback, so the later search click
     * never casts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    private void init(){
        btnSearch = (Button) rootView.findViewById(R.id.htf_prod_search_confirm);
        roomsMinusbtn = (ImageButton) rootView.findViewById(R.id.htf_prod_search_minus);
        roomsPlusbtn = (ImageButton) rootView.findViewById(R.id.htf_prod_search_plus);
        roomsNumtv = (TextView) rootView.findViewById(R.id.htf_prod_search_rooms);
    }


    private void setClick(){
        // The room count is clamped to 1..3; clicks at a limit only redraw the current value.
        roomsMinusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (room == 1) {
                    roomsNumtv.setText(room + "");
                } else {
                    room--;
                    roomsNumtv.setText(room + "");
                }
            }
        });

        roomsPlusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (room == 3) {
                    roomsNumtv.setText(room + "");
                } else {
                    room++;
                    roomsNumtv.setText(room + "");
                }
            }
        });

        // Dates come from the shared selection, not from this dialog, and are sent as yyyyMMdd,
        // e.g. 2 rooms from the 3rd to the 5th of a month yields checkin "...03", checkout
        // "...05", "2".
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticAllValue.selectStartDate != null) {
                    DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
                    checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
                    checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);

                    // The new room count is stored on HTFMainActivity before the dialog closes and
                    // the callback runs.
                    HTFMainActivity.roomQtyCode = room + "";
                    getDialog().dismiss();
                    mCallback.hotelByNewSearch(checkin, checkout, room + "");
                } else {
                    Toast.makeText(getActivity(),"請選擇日期", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
