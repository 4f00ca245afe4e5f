package com.valnelor.product.vacation.traveltw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.product.vacation.traveltw.model.confirminfo.Option;
import com.valnelor.product.vacation.traveltw.model.confirminfo.SubOption;

import java.util.ArrayList;
import java.util.List;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.NumberFormatter;

/**
 * 類別名稱：交通方式選項Adapter
 *
 */

public class TrafficOptionAdapter extends ArrayAdapter<ArrayList> {
    /**
     * List adapter for traffic sub-options; each row shows a selection dot and one inner line per
     * Option.
     */
    public ArrayList<SubOption> subOptions;
    public Context context;
    public LayoutInflater inflater;
    public int selectedIndex;
    public String transportType;
    public DateUtil timeFormatter;
    public int linePadding = 0;

    public TrafficOptionAdapter(Context context, ArrayList subOptions, int selectedIndex, String transport_type) {
        // The list passed here is the same one later read by getView through subOptions.
        super(context, R.layout.row_option, subOptions);

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.subOptions = subOptions;
        this.selectedIndex = selectedIndex;
        this.transportType = transport_type;
        this.timeFormatter = new DateUtil();
        this.linePadding = this.context.getResources().getDimensionPixelOffset(R.dimen.option_line_space);
    }

    /**
     * Rows are recycled, so the inner lines are removed before new ones are added, and the dot
     * image is set on every bind.
     */
    public final void bindSubOption(View convertView, SubOption subOption, int position) {
        ImageView itemDot = (ImageView)convertView.findViewById(R.id.option_dot);
        LinearLayout itemContainer = (LinearLayout)convertView.findViewById(R.id.option_container);

        itemContainer.removeAllViews();
        // The dot tag carries the row position so a click on the dot can tell which sub-option it
        // belongs to.
        itemDot.setTag(position);

        View optionView;
        if (position == selectedIndex) {
            itemDot.setImageResource(R.drawable.dot_selected);
        } else {
            itemDot.setImageResource(R.drawable.dot_unselected);
        }
        List<Option> options = subOption.getOptions();

        for (int i = 0; i < options.size(); i++) {
            optionView = inflater.inflate(R.layout.row_sub_option, null, false);
            View divider = optionView.findViewById(R.id.divider_dash);
            TextView txtStatus = (TextView)optionView.findViewById(R.id.txt_status);
            TextView txtDepTime = (TextView)optionView.findViewById(R.id.txt_dep_time);
            TextView txtRdrSymbol = (TextView)optionView.findViewById(R.id.txt_rdr_symbol);
            LinearLayout optionAttr = (LinearLayout)optionView.findViewById(R.id.option_attr);
            TextView txtAdultMoney = (TextView)optionView.findViewById(R.id.txt_adult_money);
            TextView txtChildMoney = (TextView)optionView.findViewById(R.id.txt_child_money);
            TextView txtInfanMoney = (TextView)optionView.findViewById(R.id.txt_infan_money);

            Option option = options.get(i);
            // The first line has no dashed divider above it.
            if (i == 0) {
                divider.setVisibility(View.GONE);
            }

            txtStatus.setText(option.getName() + " " + option.getSchedule());
            String departure = "";
            String arrival = "";
            // If either title is six characters or more, the time goes on a new line; otherwise it
            // stays on the same line after two spaces, with extra bottom padding.
            if (Math.max(option.getFromTitle().length(), option.getToTitle().length()) >= 6) {
                departure = option.getFromTitle()+"\n";
                arrival = option.getToTitle()+"\n";
            } else {
                departure = option.getFromTitle()+"  ";
                arrival = option.getToTitle()+"  ";
                txtDepTime.setPadding(0, 0, 0, linePadding);
            }

            if (option.getDepTime() != null) {
                // Times arrive as "HHmm", for example "0930", and are shown as "09:30".
                String depTime = timeFormatter.convertDateFormat(option.getDepTime(), "HHmm", "HH:mm");
                departure += depTime;
            }
            if (option.getArrTime() != null) {
                String arrTime = timeFormatter.convertDateFormat(option.getArrTime(), "HHmm", "HH:mm");
                arrival += arrTime;
            }

            txtDepTime.setText(departure);
            txtRdrSymbol.setText(arrival);

            // For taxi and car the attribute block is widened, its first label reads "加價", and the
            // other two columns are hidden but still take space.
            if ("TAXI".equals(transportType) || "CAR".equals(transportType)) {
                optionAttr.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 25));
                LinearLayout ll = (LinearLayout)optionAttr.getChildAt(0);
                TextView textView = (TextView)ll.getChildAt(0);
                textView.setText("加價");
                optionAttr.getChildAt(1).setVisibility(View.INVISIBLE);
                optionAttr.getChildAt(2).setVisibility(View.INVISIBLE);
            }

            setPriceText(txtAdultMoney, option.getPrice());
            setPriceText(txtChildMoney, option.getChildPrice());
            // The infant label is filled from the child price as well.
            setPriceText(txtInfanMoney, option.getChildPrice());

            itemContainer.addView(optionView);
            // Any sold-out option replaces the dot with the sold-out image, even on the selected
            // row; this runs after the selected or unselected image was set.
            if (option.getQty() <= 0) {
                itemDot.setImageResource(R.drawable.dot_soldout);
            }
        }
    }

    /**
     * A zero price is shown in the neutral colour and a non-zero price in the main vacation
     * colour.
     */
    public void setPriceText(TextView label, int price) {
        ColorResolver resolver = new ColorResolver();
        label.setText(new NumberFormatter().formatNumber(price));
        if (price != 0) {
            label.setTextColor(resolver.getColor(context, R.color.color_vacation_main));
        } else {
            label.setTextColor(resolver.getColor(context, R.color.color4));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view; bindSubOption clears the old content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_option, null, true);
        }

        SubOption subOption = subOptions.get(position);
        bindSubOption(convertView, subOption, position);

        return convertView;
    }

}
