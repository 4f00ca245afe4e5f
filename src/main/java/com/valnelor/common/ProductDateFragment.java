package com.valnelor.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util2.SearchDateUtil;
import com.valnelor.R;

/**
 * Shows the search date range and opens CalendarActivity. The dates live in static SearchDateUtil
 * fields shared across screens.
 */
public class ProductDateFragment extends Fragment
{
    public String viewType, prodType;
    public TextView departureDateView, returnDateView, departureWeekdayView, returnWeekdayView;
    public LinearLayout departureContainer, returnContainer, goContainer;

    /**
     * An invalid stored departure date is replaced and the labels refreshed before the calendar
     * opens.
     */
    public final void ensureDefaultDates() {
        // 搜尋日期不合法時重新設定並顯示日期
        if (!SearchDateUtil.validateSearchDate(prodType, SearchDateUtil.departureDate)) {
            updateDateLabels();
        }
    }

    public final void openCalendar(String type) {
        // The fragment's index is used as the request code, so the parent can tell which date
        // fragment a result belongs to.
        int currentPos = getArguments().getInt("index");
        String parentType = getArguments().getString("parentType"); // Fragment中的子Fragment: fragment, Fragment中的Activity: activity
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        intent.putExtra("prodType", prodType);
        intent.putExtra("type", type);

        // 依父層類型由父Fragment或Activity開啟日曆
        if ("fragment".equals(parentType)) {
            getParentFragment().startActivityForResult(intent, currentPos);
        } else if ("activity".equals(parentType)) {
            getActivity().startActivityForResult(intent, currentPos);
        }
    }

    public final void bindGoClick(LinearLayout view, String type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureDefaultDates();
                openCalendar(type);
            }
        });
    }

    public void updateDateLabels() {
        // 尚未設定日期時，依產品類型設定預設的日期範圍
        if (SearchDateUtil.departureDate == null || SearchDateUtil.returnDate == null) {
            if (prodType.equals("hotelTw")) {
                SearchDateUtil.setDateRange(prodType, 15, 1);
            } else if (prodType.equals("hotelFrn")) {
                SearchDateUtil.setDateRange(prodType, 15, 1);
            } else if (prodType.equals("frn")) {
                SearchDateUtil.setDateRange(prodType, 2, 178);
            } else if (prodType.equals("frt")) {
                SearchDateUtil.setDateRange(prodType, 2, 29);
            } else if (prodType.equals("lnr")) {
                SearchDateUtil.setDateRange(prodType, 5, 360);
            }
        }

        if ("newSpace".equals(viewType)) {
            // Output such as "3月5日:週三" is split on ':' into the date and weekday labels.
            DateFormat sdf = new SimpleDateFormat("M月d日:EE", Locale.TAIWAN); // 日期與星期以:隔開
            String departureDate = sdf.format(SearchDateUtil.departureDate);
            String returnDate = sdf.format(SearchDateUtil.returnDate);

            String[] departureDateParts = departureDate.split(":");
            String[] returnDateParts = returnDate.split(":");
            departureDateView.setText(departureDateParts[0]);
            departureWeekdayView.setText(departureDateParts[1].replace("星期", "週"));
            returnDateView.setText(returnDateParts[0]);
            returnWeekdayView.setText(returnDateParts[1].replace("星期", "週"));
        } else {
            // With Locale.TAIWAN the weekday appears in the parentheses; any "星期" prefix is
            // stripped.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd(EEEEE)", Locale.TAIWAN);
            String departureDate = sdf.format(SearchDateUtil.departureDate);
            String returnDate = sdf.format(SearchDateUtil.returnDate);

            departureDateView.setText(departureDate.replace("星期", ""));
            returnDateView.setText(returnDate.replace("星期", ""));
        }
    }

    public void loadDatesFromCalendar() {

        // 更新頁面顯示的日期
        CalendarActivity calendar = new CalendarActivity();
        // A CalendarActivity is created only to reach getDateName; it is never started.
        setDisplayDates(calendar.getDateName(getActivity(), SearchDateUtil.departureDate), calendar.getDateName(getActivity(), SearchDateUtil.returnDate));
    }

    public void setTextSize(int size) {
        applyTextSize(departureContainer, size);
        applyTextSize(returnContainer, size);
    }

    /**
     * Only direct TextView children are resized, in sp; nested views are left as they are.
     */
    public final void applyTextSize(LinearLayout container, int size) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    public void setDisplayDates(String startDate, String endDate) {
        // Child 0 is the label and child 1 is the date text, so the container layouts must keep
        // that order.
        TextView departureTextView = (TextView) departureContainer.getChildAt(1);
        TextView returnTextView = (TextView) returnContainer.getChildAt(1);

        if (startDate != null && startDate.length() > 0) {
            departureTextView.setText(startDate);
            departureTextView.setVisibility(View.VISIBLE);
        } else {
            departureTextView.setText("");
            // Empty or null text hides the view, so no blank line takes up space.
            departureTextView.setVisibility(View.GONE);
        }

        if (endDate != null && endDate.length() > 0) {
            returnTextView.setText(endDate);
            returnTextView.setVisibility(View.VISIBLE);
        } else {
            returnTextView.setText("");
            returnTextView.setVisibility(View.GONE);
        }
    }

    public final void setLabels() {
        // For these product types the generic labels are replaced with pick-up and drop-off text.
        if (prodType.equals("frn") || prodType.equals("frt") || prodType.equals("lnr")) {
            TextView departureText = (TextView) departureContainer.getChildAt(0);
            TextView returnText = (TextView) returnContainer.getChildAt(0);

            departureText.setText(getResources().getString(R.string.LrtPickUp));
            returnText.setText(getResources().getString(R.string.LrtDropOff));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // read the viewType argument, "old" by default
        viewType = getArguments().getString("viewType", "old");

        // read the prodType argument
        prodType = getArguments().getString("prodType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;

        if ("newSpace".equals(viewType)) {
            view = inflater.inflate(R.layout.fragment_product_date_large, container, false);
            departureWeekdayView = view.findViewById(R.id.tv_productDate_departureDayOfWeek);
            returnWeekdayView = view.findViewById(R.id.tv_productDate_returnDayOfWeek);
        } else {
            view = inflater.inflate(R.layout.fragment_product_date, container, false);
        }

        departureDateView = view.findViewById(R.id.tv_productDate_departureDate);
        returnDateView = view.findViewById(R.id.tv_productDate_returnDate);
        departureContainer = view.findViewById(R.id.ll_productDate_departure_container);
        returnContainer = view.findViewById(R.id.ll_productDate_return_container);
        goContainer = view.findViewById(R.id.ll_productDate_go);

        // 顯示選取的日期範圍
        updateDateLabels();

        // These types also show calendar date names under the labels, on top of updateDateLabels.
        if (prodType.equals("frn") || prodType.equals("frt") || prodType.equals("lnr"))
            loadDatesFromCalendar();

        setLabels();
        bindGoClick(goContainer, "go");
        return view;
    }
}
