/*
 * Shows the hotel detail JSON handed in as "json". When that extra is missing or unparsable, an
 * empty object is used instead, so every optString below yields "" rather than failing. The header
 * picture, name, address and introduction are filled once in onCreate. HTProdIntroScrollListener
 * is given this activity, and imageHeight, onScroll and headerImage are left package-visible next
 * to it. The facility row opens a message dialog over the "equips" list, and the map row packs cd,
 * name, addr, lat and lng into an HTIntroModel for HTProdIntroMapActivity.
 */
package com.valnelor.hoteltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnelor.R;
import com.valnelor.hoteltw.model.HTIntroModel;
import com.valnelor.hoteltw.prodInfo.HotelEquip;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.dialog.DynamicMessageDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 飯店簡介: the hotel's picture, which shrinks as the page scrolls (HTProdIntroScrollListener),
 * its address, introduction and facilities, and a way to its map. Reads the hotel detail answer
 * handed in as "json".
 */
public class HTProdIntroActivity extends EzActivity {
    /** Full height of the header picture, measured on the first scroll. */
    int imageHeight = 0;
    /** 0 while the header may be resized, 1 once it is fully collapsed or expanded. */
    int onScroll = 0;
    ImageView headerImage;

    private JSONObject hotel;

    @Override
    public void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內訂房 - 飯店簡介");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_prod_intro);

        try {
            hotel = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException | NullPointerException e) {
            hotel = new JSONObject();
        }
        // The "check" text is shown as the subtitle as given and passed on to the map screen
        // unchanged.
        final String check = getIntent().getStringExtra("check");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(hotel.optString("name"));
            getActionBar().setSubtitle(check);
        }

        headerImage = (ImageView) findViewById(R.id.ht_prod_intro_img);
        HTProdScrollView scrollView = (HTProdScrollView) findViewById(R.id.ht_prod_intro_scroll);
        TextView nametv = (TextView) findViewById(R.id.ht_prod_intro_name);
        TextView addrtv = (TextView) findViewById(R.id.ht_prod_intro_addr);
        TextView introtv = (TextView) findViewById(R.id.ht_prod_intro_content);
        LinearLayout equipll = (LinearLayout) findViewById(R.id.ht_prod_intro_equip_click);
        LinearLayout mapll = (LinearLayout) findViewById(R.id.ht_prod_intro_map_click);

        String image = hotel.optString("img");
        // With no "img" the header is not loaded, but the scroll listener is still attached below.
        if (!image.equals("")) {
            Glide.with(this).load(image).into(headerImage);
        }
        nametv.setText(hotel.optString("name"));
        addrtv.setText(hotel.optString("addr"));
        introtv.setText(hotel.optString("intro"));
        scrollView.setOnScrollChangedListener(new HTProdIntroScrollListener(this));

        final List<HotelEquip> equips = getEquips();
        // The facility row is hidden when the list is empty, though its click handler is still
        // set.
        if (equips.isEmpty()) {
            equipll.setVisibility(View.GONE);
        }
        equipll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicMessageDialogFragment dialog = new DynamicMessageDialogFragment().newInstance();
                // The list is read once in onCreate, so every tap hands the dialog that same list.
                dialog.loadHTMessageData("便利設施", equips);
                dialog.show(getSupportFragmentManager(), "equipment");
            }
        });

        mapll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HTIntroModel model = new HTIntroModel();
                // Coordinates stay as the strings the answer gave, and a missing "lat" or "lng"
                // becomes "".
                model.cd = hotel.optString("cd");
                model.name = hotel.optString("name");
                model.addr = hotel.optString("addr");
                model.lat = hotel.optString("lat");
                model.lng = hotel.optString("lng");
                Intent intent = new Intent(HTProdIntroActivity.this, HTProdIntroMapActivity.class);
                intent.putExtra("name", model.name);
                intent.putExtra("check", check);
                intent.putExtra("htInfo", model);
                startActivity(intent);
            }
        });
    }

    private List<HotelEquip> getEquips() {
        // Without an "equips" array, or when Gson returns null, an empty list comes back, so
        // callers only need the isEmpty check.
        if (hotel.optJSONArray("equips") == null) {
            return new ArrayList<>();
        }
        List<HotelEquip> equips = new Gson().fromJson(hotel.optJSONArray("equips").toString(),
                new TypeToken<List<HotelEquip>>() {
                }.getType());
        return equips != null ? equips : new ArrayList<HotelEquip>();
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
