/*
 * Keeps the full city list from the intent and two parallel lists, shownList and shownNames, which
 * filter rebuilds together on every text change. The adapter renders shownNames, while a tap reads
 * the model at the same index from shownList. Both lists must therefore keep the same length and
 * order. The chosen model is put on the launching intent and returned with RESULT_OK.
 */
package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.HTSearchPlaceModel;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;

import java.util.ArrayList;

/**
 * 國內訂房目的地: lists the cities handed in ("cityList"), narrowed to those whose name holds the
 * typed text, and returns the picked one as "model".
 */
public class HTSearchPlaceActivity extends EzActivity {
    /**
     * This stays empty when the intent carries no "cityList", which leaves only the no-data text.
     */
    private ArrayList<HTSearchPlaceModel> cityList = new ArrayList<>();
    /**
     * The same index in both lists is the same city. The adapter holds shownNames itself, so both
     * lists are cleared and refilled in place rather than replaced.
     */
    private final ArrayList<HTSearchPlaceModel> shownList = new ArrayList<>();
    private final ArrayList<String> shownNames = new ArrayList<>();
    private HTMainCityListAdapter adapter;
    private TextView noDatatv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_search_place);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<HTSearchPlaceModel> list = (ArrayList<HTSearchPlaceModel>) getIntent().getSerializableExtra("cityList");
        if (list != null) {
            cityList = list;
        }

        EditText placeEdit = (EditText) findViewById(R.id.ht_search_place_edit);
        ListView placelv = (ListView) findViewById(R.id.ht_search_place_list);
        noDatatv = (TextView) findViewById(R.id.ht_search_place_nodata);

        adapter = new HTMainCityListAdapter(this, shownNames);
        placelv.setAdapter(adapter);
        // This runs once with an empty key, so every city shows before anything is typed.
        filter("");

        placeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Surrounding spaces are trimmed, so typing only spaces shows the full list.
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        placelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new GetDeviceStatus().hideSoftKeyboard(HTSearchPlaceActivity.this);
                // The launching intent is reused as the result, so its extras, including cityList,
                // go back along with the chosen model.
                Intent intent = getIntent();
                intent.putExtra("model", shownList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void filter(String key) {
        shownList.clear();
        shownNames.clear();
        for (HTSearchPlaceModel model : cityList) {
            // A match is a case-sensitive substring of the name. Cities with a null name show only
            // for an empty key.
            if (key.equals("") || (model.name != null && model.name.contains(key))) {
                shownList.add(model);
                shownNames.add(model.name);
            }
        }
        adapter.notifyDataSetChanged();
        // The no-data text appears whenever the key matches nothing or no cities were passed in.
        noDatatv.setVisibility(shownList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
