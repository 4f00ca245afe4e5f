package com.valnelor.ucar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.tool.Log;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.ReduceOutOfMemory;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.tool.common.VersionDetect;
import com.valnelor.tool.dialog.AlertMessageDialogFragment;
import com.valnelor.ucar.prodinfo.HsrProduct;
import com.valnelor.ucar.prodinfo.OrderCustomer;
import com.valnelor.ucar.prodinfo.Ticket;
import com.valnelor.ucar.prodinfo.UcarInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passenger entry screen: one UCARPassengerFragment per order customer, optional add-on products,
 * and a check that no ID number is repeated before moving on to the order contact screen.
 */
public class UCARPassengerActivity extends EzActivity implements UCARPassengerFragment.OnHeadlineSelectedListener {
    private UcarInfo model;
    private LinearLayout allView, addLayout;
    private TextView nextBtn;
    /**
     * fmCount is the number of passenger fragments added, and fc counts the fragments still to
     * report back after a tap on next. alertDialogCount counts alerts shown during that round.
     */
    private int fmCount, alertDialogCount, fc;
    private UCARBookingModel bookingModel;
    private ArrayList<HashMap> pass, addFreeProd;
    private ArrayList<ArrayList<HashMap>> addProd;

    /**
     * Request code for the add-on product screen.
     */
    public final int ADDPROD = 0;

    @Override
    public void next(HashMap passengerModel) {
        pass.add(passengerModel);
        // showName runs only after every fragment has reported back through next.
        fc--;
        if (fc == 0) {
            showName();
        }
    }

    private void showName() {
        // A set of personId values smaller than the list means at least two passengers share an
        // ID, so the order is blocked.
        HashSet<String> hashSet = new HashSet<>();
        boolean nameCheckChchekOk = true;
        for (int i = 0; i < pass.size(); i++) {
            hashSet.add(pass.get(i).get("personId").toString());
        }
        if (hashSet.size() != pass.size())
            nameCheckChchekOk = false;

        if (nameCheckChchekOk) {
            getTicketProd();
            // pass replaces the initial orderCustomers, so the booking sent on holds the
            // fragment-collected data.
            bookingModel.orderCustomers = pass;
            Gson gson = new Gson();
            String paramsStr = gson.toJson(bookingModel.orderCustomers);
            Log.e("paramsStr", paramsStr);
            Intent intent = new Intent(this, UCAROrderContactActivity.class);
            intent.putExtra("booking", bookingModel);
            startActivity(intent);
        } else {
            showAlertDialog("請確認資料正確", "旅客身分證重複");
        }

    }

    private void getTicketProd() {
        bookingModel.ticketProducts = new ArrayList<>();
        // Free ticket products from the response always go in first; paid add-ons are then added
        // only when their qty is non-zero.
        if (addFreeProd.size() != 0)
            bookingModel.ticketProducts.addAll(addFreeProd);
        if (addProd != null) {
            for (int i = 0; i < addProd.size(); i++) {
                ArrayList<HashMap> arrayList = addProd.get(i);
                for (int j = 0; j < arrayList.size(); j++) {
                    HashMap map = arrayList.get(j);
                    // qty is parsed from its string form, so a map without "qty" or with a
                    // non-integer value throws here.
                    int qty = Integer.parseInt(map.get("qty").toString());
                    if (qty != 0)
                        bookingModel.ticketProducts.add(map);
                }
            }
        }
    }

    @Override
    public void showAlertDialog(String title, String context) {
        // A non-zero count stops the next-button loop from asking later fragments for data.
        alertDialogCount++;
        final AlertMessageDialogFragment pd = new AlertMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        pd.setArguments(bundle);
        pd.show(getSupportFragmentManager(), "ab");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackerEvent.viewTracker(this, "國內高鐵租車 - 旅客資料");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucar_passenger);
        Intent intent = getIntent();
        String uuid = intent.getStringExtra("uuid");
        String jsonStr = intent.getStringExtra("json");
        Gson gson = new Gson();
        model = gson.fromJson(jsonStr, UcarInfo.class);
        setBookingModel(jsonStr, uuid);
        init();
        setPassenger();
        setOnclick();
        // 初始是否有勾選加購，所以使用下列方法
        ArrayList<String> addProdName = new ArrayList<>();
        setProdName(addProdName);
        new GetDeviceStatus().touchToHideKeyoard(this, allView);
    }

    private void setBookingModel(String jsonStr, String uuid) {
        addFreeProd = new ArrayList<>();
        bookingModel = new UCARBookingModel();
        bookingModel.uuid = uuid;
        bookingModel.prodNm = model.getProdNm();
        bookingModel.depDate = model.getHsr().getDepDate();
        bookingModel.fromCity = model.getHsr().getFrom();
        bookingModel.time = model.getHsr().getDate();
        bookingModel.orderCustomers = new ArrayList<>();
        bookingModel.uCarProducts = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            // Each customer's hsrProducts are copied as generic maps from the raw JSON, so fields
            // the model class does not declare are kept. The index i assumes the JSON array and
            // the model list line up.
            for (int i = 0; i < model.getOrderCustomers().size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                boolean haveDriveLicense = model.getOrderCustomers().get(i).isHaveDriveLicense();
                map.put("haveDriveLicense", haveDriveLicense);
                JSONArray array = ((JSONObject) object.getJSONArray("orderCustomers").get(i)).getJSONArray("hsrProducts");
                ArrayList<HashMap> hsrProd = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    String productJson = array.get(j).toString();
                    HashMap hsrProduct = new Gson().fromJson(productJson, new TypeToken<HashMap>() {
                    }.getType());
                    hsrProd.add(hsrProduct);
                }
                map.put("hsrProducts", hsrProd);
                bookingModel.orderCustomers.add(map);
            }

            // Car products are copied as raw maps for the same reason.
            for (int i = 0; i < model.getUCarProducts().size(); i++) {
                String productJson = object.getJSONArray("uCarProducts").get(i).toString();
                HashMap carProduct = new Gson().fromJson(productJson, new TypeToken<HashMap>() {
                }.getType());
                bookingModel.uCarProducts.add(carProduct);
            }

            // Ticket products are optional; when they are present they become the free products
            // added to every booking.
            if (model.getTicketProducts() != null) {
                for (int i = 0; i < model.getTicketProducts().size(); i++) {
                    String productJson = object.getJSONArray("ticketProducts").get(i).toString();
                    HashMap ticketProduct = new Gson().fromJson(productJson, new TypeToken<HashMap>() {
                    }.getType());
                    addFreeProd.add(ticketProduct);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        allView = (LinearLayout) findViewById(R.id.ucar_passenger_allview);
        addLayout = (LinearLayout) findViewById(R.id.ucar_passenger_add_more);
        nextBtn = (TextView) findViewById(R.id.ucar_passenger_next_btn);
    }

    private void setPassenger() {
        List<OrderCustomer> customerModel = model.getOrderCustomers();
        fmCount = 0;
        for (int i = 0; i < customerModel.size(); i++) {
            if (getSupportFragmentManager().findFragmentByTag("passenger" + i) != null) {
                fmCount++;
                continue;
            }
            UCARPassengerFragment newFragment = new UCARPassengerFragment();
            // The first rail product's ticket type decides the passenger type label for that
            // customer.
            String passengerType = ((HsrProduct) customerModel.get(i).getHsrProducts().get(0)).getTicketType();
            Bundle bundle = new Bundle();
            bundle.putParcelable("passengerModel", customerModel.get(i));
            bundle.putInt("position", i);
            String ticketType = getTicketType(passengerType);
            bundle.putString("ticketType", ticketType);
            bundle.putString("passengerType", passengerType);
            // The fragment gets its own map from bookingModel.orderCustomers at the same index as
            // the customer.
            bundle.putSerializable("pass", bookingModel.orderCustomers.get(i));
            bundle.putString("depDate", bookingModel.depDate);
            newFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.ucar_passenger_layout, newFragment, "passenger" + i)
                    .commitAllowingStateLoss();
            fmCount++;
        }
    }

    private void setOnclick() {
        // Without self-provided products the add-on area is hidden and has no click handler.
        if (model.getSelfProvidedLists() != null) {
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UCARPassengerActivity.this, UCARAddProdActivity.class);
                    intent.putExtra("selfProvidedList", (Serializable) model.getSelfProvidedLists());
                    // The current selection is sent along so the add-on screen can show it already
                    // filled in.
                    intent.putExtra("addProd", addProd);
                    startActivityForResult(intent, ADDPROD);
                }
            });
        } else {
            addLayout.setVisibility(View.GONE);
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialogCount默認為0 看後面有沒有跳出alertDialog 如果沒有就繼續執行
                fc = fmCount;
                alertDialogCount = 0;
                pass = new ArrayList<>();
                for (int i = 0; i < fmCount; i++) {
                    // Once any fragment raises an alert, the rest are skipped, so fc never reaches
                    // 0 and showName is not called.
                    if (alertDialogCount == 0) {
                        String tag = "passenger" + i;
                        UCARPassengerFragment c = (UCARPassengerFragment) getSupportFragmentManager()
                                .findFragmentByTag(tag);
                        c.getPassengerData();
                    } else {
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add-on screen that returns no data keeps the previous selection.
        if (data != null) {
            switch (requestCode) {
                case ADDPROD:
                    addProd = (ArrayList<ArrayList<HashMap>>) data.getSerializableExtra("addProd");
                    ArrayList<String> addProdName = (ArrayList<String>) data.getSerializableExtra("addProdName");
                    setProdName(addProdName);
                    break;
            }
        }
    }

    private void setProdName(ArrayList<String> prodNameList) {
        VersionDetect versionDetect = new VersionDetect();
        // Depends on the layout structure: the second child of addLayout, then its first child,
        // holds the name list.
        LinearLayout addProdll = (LinearLayout) ((LinearLayout) addLayout.getChildAt(1)).getChildAt(0);
        addProdll.removeAllViews();
        if (prodNameList.size() == 0) {
            TextView prodNametv = new TextView(this);
            prodNametv.setTextColor(versionDetect.getColor(this, R.color.text_hint_gray));
            prodNametv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            prodNametv.setText("請選購");
            addProdll.addView(prodNametv);
        } else {
            for (int i = 0; i < prodNameList.size(); i++) {
                TextView prodNametv = new TextView(this);
                prodNametv.setMaxLines(1); // 只顯示一行，超過則... -> setEllipsize
                prodNametv.setEllipsize(TextUtils.TruncateAt.END);
                prodNametv.setTextColor(versionDetect.getColor(this, R.color.text_dark_gray));
                prodNametv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                prodNametv.setText(prodNameList.get(i));
                // Every name after the first gets top padding to space out the list.
                if (i != 0) {
                    int minSpace = (int) getResources().getDimension(R.dimen.min_space);
                    prodNametv.setPadding(0, minSpace, 0, 0);
                }
                addProdll.addView(prodNametv);
            }
        }
    }

    private String getTicketType(String ticketType) {
        String ticket = "";
        Ticket tk = model.getHsr().getTicket();
        // An unknown type returns an empty name. A known type whose ticket is missing from the
        // response throws.
        switch (ticketType) {
            case "ADULT":
                ticket = tk.getAdult().getName();
                break;
            case "CHILDREN":
                ticket = tk.getChild().getName();
                break;
            case "SENIOR":
                ticket = tk.getSenior().getName();
                break;
            case "HEART":
                ticket = tk.getHeart().getName();
                break;
        }
        return ticket;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Looks up the root again instead of using allView, which refers to the same view.
        new ReduceOutOfMemory().unbindDrawables(findViewById(R.id.ucar_passenger_allview));
        System.gc();
    }
}
