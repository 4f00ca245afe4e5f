/*
 * Collects the HSR trip conditions and returns them to the caller. Station names are copied from
 * the city options into cityNames in the same order. Stations and time windows are both picked
 * through ListChoiceDialog, whose result comes back in onItemPicked with the index and the type
 * string given in bindPicker. That type string selects the field that currentValue reads and the
 * field that onItemPicked writes, and showChoices redraws all four texts after each pick.
 */
package com.valnelor.product.vacation.traveltw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.traveltw.model.confirminfo.HsrCityOption;

import java.util.ArrayList;

import app.dialog2.ListChoiceDialog;

/**
 * Trip conditions of an HSR package: the departure and return stations (from the product's city
 * options) and the departure and return time windows. The choice goes back to the confirm screen
 * as "depCity", "rtnCity", "depTime" and "rtnTime"; a time window reads "HH:mm - HH:mm".
 */
public class TWGRPFixActivity extends BaseActivity implements ListChoiceDialog.OnItemPickedListener {

    /** The time windows offered; the first one is the whole day. */
    public final String[] timeRanges = {"00:00 - 23:59", "06:00 - 12:00", "12:00 - 18:00", "18:00 - 23:59"};

    /**
     * The options from the intent, or an empty list when none were sent.
     */
    public ArrayList<HsrCityOption> cityOptions;
    /**
     * Parallel to cityOptions, so a station's index in the dialog is also its index here.
     */
    public String[] cityNames;
    public String prodType;
    /**
     * The four current choices. onCreate gives each a non-null value, either from the intent or
     * from a default.
     */
    public String depCity, rtnCity, depTime, rtnTime;
    public TextView depCityText, rtnCityText, depTimeText, rtnTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twgrp_fix);
        initToolbar("行程條件");

        Intent intent = getIntent();
        prodType = intent.getStringExtra("prodType");
        cityOptions = intent.getParcelableArrayListExtra("hsrCityOptions");
        if (cityOptions == null) cityOptions = new ArrayList<>();
        cityNames = new String[cityOptions.size()];
        for (int i = 0; i < cityOptions.size(); i++) {
            cityNames[i] = cityOptions.get(i).getName();
        }
        CharSequence dep = intent.getCharSequenceExtra("depCity");
        CharSequence rtn = intent.getCharSequenceExtra("rtnCity");
        // With no departure station sent, the first station is used, or an empty string when there
        // are no stations. The return station then defaults to the departure one.
        depCity = dep != null ? dep.toString() : (cityNames.length > 0 ? cityNames[0] : "");
        rtnCity = rtn != null ? rtn.toString() : depCity;
        // A missing time window defaults to the whole-day entry.
        depTime = intent.getStringExtra("depTime") != null ? intent.getStringExtra("depTime") : timeRanges[0];
        rtnTime = intent.getStringExtra("rtnTime") != null ? intent.getStringExtra("rtnTime") : timeRanges[0];

        depCityText = (TextView) findViewById(R.id.depCityText);
        rtnCityText = (TextView) findViewById(R.id.rtnCityText);
        depTimeText = (TextView) findViewById(R.id.depTimeText);
        rtnTimeText = (TextView) findViewById(R.id.rtnTimeText);
        showChoices();

        // The last argument names the field the row edits and also serves as the dialog's fragment
        // tag.
        bindPicker(R.id.depCityRow, "出發車站", cityNames, "depCity");
        bindPicker(R.id.rtnCityRow, "回程車站", cityNames, "rtnCity");
        bindPicker(R.id.depTimeRow, "去程時段", timeRanges, "depTime");
        bindPicker(R.id.rtnTimeRow, "回程時段", timeRanges, "rtnTime");

        Button confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("depCity", depCity);
                result.putExtra("rtnCity", rtnCity);
                result.putExtra("depTime", depTime);
                result.putExtra("rtnTime", rtnTime);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * Opens a single-choice dialog over items with the current value preselected. type travels
     * with the dialog and comes back in onItemPicked.
     */
    public final void bindPicker(int rowId, final String title, final String[] items, final String type) {
        LinearLayout row = (LinearLayout) findViewById(rowId);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stations, the station rows do nothing when tapped.
                if (items.length == 0) return;
                ListChoiceDialog dialog = new ListChoiceDialog();
                dialog.setCancelable(true);
                dialog.setArgs(title, items, indexOf(items, currentValue(type)), type);
                dialog.show(getSupportFragmentManager(), type);
            }
        });
    }

    /**
     * Any type other than the first three reads rtnTime.
     */
    public final String currentValue(String type) {
        switch (type) {
            case "depCity": return depCity;
            case "rtnCity": return rtnCity;
            case "depTime": return depTime;
            default: return rtnTime;
        }
    }

    /**
     * Returns the first position whose text equals value, or 0 when none does, so an unknown or
     * null value preselects the first item. For example, a time of "07:00 - 09:00" opens the time
     * dialog on "00:00 - 23:59".
     */
    public static int indexOf(String[] items, String value) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) return i;
        }
        return 0;
    }

    public final void showChoices() {
        depCityText.setText(depCity);
        rtnCityText.setText(rtnCity);
        depTimeText.setText(depTime);
        rtnTimeText.setText(rtnTime);
    }

    @Override
    public void onItemPicked(int selectedIndex, String type) {
        switch (type) {
            case "depCity":
                // The index refers to cityNames, because the station dialogs were built from it.
                depCity = cityNames[selectedIndex];
                break;
            case "rtnCity":
                rtnCity = cityNames[selectedIndex];
                break;
            case "depTime":
                depTime = timeRanges[selectedIndex];
                break;
            case "rtnTime":
                rtnTime = timeRanges[selectedIndex];
                break;
        }
        // showChoices also runs for an unknown type, in which case the fields are unchanged.
        showChoices();
    }
}
