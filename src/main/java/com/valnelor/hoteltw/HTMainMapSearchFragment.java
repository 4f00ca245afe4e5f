package com.valnelor.hoteltw;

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
import com.valnelor.apiclient.IApiView;
import com.valnelor.apiclient.RestApiIndicator;
import com.valnelor.apiclient.RestHotelServiceAPI;
import com.valnelor.tool.common.EzActivity;
import com.valnelor.tool.common.GetDeviceStatus;
import com.valnelor.tool.common.StaticAllValue;
import com.valnelor.tool.common.TrackerEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Bottom-anchored dialog for a nearby search: the user picks a radius and a room type, and the
 * host activity gets the resulting hotel list through OnHeadlineSelectedListener.
 */
public class HTMainMapSearchFragment extends DialogFragment implements IApiView {


    private OnHeadlineSelectedListener mCallback;
    /**
     * Kept within 1..10 by the +/- handlers only; loadData does not clamp, so a value outside that
     * range is shown as given until a button brings it back in.
     */
    private int raius; //搜尋半徑  上下限為1-10
    /**
     * Index 0..4 into roomType(); a value outside that range leaves room_type unchanged, which is
     * null before the first valid call.
     */
    private int room = 0; //房型 上下限為0-4
    private ImageButton btnDistanceAdd;
    private ImageButton btnDistanceMinus;
    private ImageButton btnRoomTypeAdd;
    private ImageButton btnRoomTypeMinus;
    private TextView txtDistance;
    private TextView txtRoomType;
    private Button btnSearch;
    private RestApiIndicator restApiIndicator;
    private String room_type;
    private String checkin;
    private String checkout;
    private String lat;
    private String lng;

    public interface OnHeadlineSelectedListener {
        public void hotelByRadius(JSONArray hotelArray,int room,int radius);
    }


    /**
     * Call before the view is created: onCreateView renders these values once, and later calls do
     * not refresh the text.
     */
    public void loadData(int roomType,int distance){
        room = roomType;
        raius = distance;
    }


    /**
     * Commits allowing state loss, so showing the dialog after onSaveInstanceState does not throw,
     * but the dialog may be lost if the activity is recreated.
     */
    public void show(FragmentManager manager, String tag){
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
     /** The system calls when creating the fragment. Within it, you should
      * initialize essential components of the fragment that you want to retain
      * when the fragment is paused or stopped, then resumed.
     */

    @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.MapDialogStyle);
        restApiIndicator = new RestApiIndicator(this);
     }


    /**
     * The calendar is added as a child fragment so that it lives and dies with this dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.dialog_ht_map_search, container, false);
        // init must run before roomType and roomDistance, which write to the TextViews it looks
        // up.
        init(rootView);
        setClick();
        roomType(room);
        roomDistance(raius);
        //選擇日期
        FragmentManager fm = getChildFragmentManager();
        HTMainCalendarFragment fragment = new HTMainCalendarFragment();
        FragmentTransaction ft =  fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("type","ht");
        // The calendar's isMain(true) and the "ht" type are set before the fragment is added.
        fragment.isMain(true);
        fragment.setArguments(bundle);
        ft.add(R.id.layout_fragment, fragment);
        ft.commitAllowingStateLoss();
        return rootView;
    }



    /**
     * Window attributes are applied here rather than in onCreate, because getDialog().getWindow()
     * is only ready once the dialog exists; the result is a full-width dialog pinned to the
     * bottom.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Get existing layout params for the window
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Assign window properties to fill the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;

        params.width = w;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().setWindowAnimations(R.style.MapDialog);
    }



    /**
     * Fails fast with a clearer message when the host activity does not implement the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }




    private void init(View rootView){

        btnSearch = (Button) rootView.findViewById(R.id.btnMapSearch);
        btnDistanceAdd = (ImageButton) rootView.findViewById(R.id.ht_map_search_distance_add);
        btnDistanceMinus = (ImageButton) rootView.findViewById(R.id.ht_map_search_distance_minus);
        btnRoomTypeAdd = (ImageButton) rootView.findViewById(R.id.ht_map_search_roomtype_add);
        btnRoomTypeMinus = (ImageButton) rootView.findViewById(R.id.ht_map_search_roomtype_minus);
        txtDistance = (TextView) rootView.findViewById(R.id.ht_map_search_distance_txt);
        txtRoomType = (TextView) rootView.findViewById(R.id.ht_map_search_roomtype_txt);
        
    }

    /**
     * Index 0 sends the literal string "null" as the room type to the API, not a Java null;
     * indices 1..4 send their own digit.
     */
    private void roomType(int room){
        switch(room){
            case 0:
                txtRoomType.setText("不限");
                room_type =  "null";
                break;
            case 1:
                txtRoomType.setText("單人房");
                room_type =  "1";
                break;
            case 2:
                txtRoomType.setText("雙人房");
                room_type =  "2";
                break;
            case 3:
                txtRoomType.setText("三人房");
                room_type =  "3";
                break;
            case 4:
                txtRoomType.setText("四人房以上");
                room_type =  "4";
                break;
        }
    }

    private void roomDistance(int raius){
        txtDistance.setText("" + raius);
    }

    /**
     * The +/- handlers clamp at the bounds and redraw the value either way, so the display stays
     * in sync.
     */
    private void setClick(){
        
        btnDistanceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(raius == 10){
                    roomDistance(raius);
                }
                else{
                    raius++;
                    roomDistance(raius);
                }
            }
        });
        
        btnDistanceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(raius == 1){
                    roomDistance(raius);
                }
                else{
                    raius--;
                    roomDistance(raius);
                }
            }
        });
        
        
        btnRoomTypeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( room == 4){
                    roomType(room);
                }
                else{
                    room++;
                    roomType(room);
                }
                
            }
        });
        
        btnRoomTypeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if(room == 0){
                    roomType(room);
                }
                else{
                    room--;
                    roomType(room);
                }

            }
        });
        
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dates come from shared static state set by the calendar; only the start date is
                // checked, and selectEndDate is formatted as yyyyMMdd without a null check.
                if(StaticAllValue.selectStartDate != null){

                    DateFormat CustomerDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
                    checkin = CustomerDateFormat.format(StaticAllValue.selectStartDate);
                    checkout = CustomerDateFormat.format(StaticAllValue.selectEndDate);
                    lat= StaticAllValue.localLat+"";
                    lng=StaticAllValue.localLng+"";

                    //tracker
                    String nearCondition = "("+lat+","+lng+")+"+raius;
                    TrackerEvent.eventTracker(getActivity(), "國內訂房", "國內訂房_鄰近搜尋_條件", nearCondition);

                    // The dialog is dismissed before the GPS and network checks, so a failed check
                    // leaves no dialog on screen; only the 0,0 case shows a toast, and a missing
                    // GPS or network is silent.
                    getDialog().dismiss();
                    GetDeviceStatus getDeviceStatus = new GetDeviceStatus();
                    if (getDeviceStatus.checkGPSStatus(getActivity())) {
                        // A location of exactly 0,0 is treated as "no fix yet", and the user is
                        // asked to retry.
                        if(StaticAllValue.localLat == 0 && StaticAllValue.localLng == 0){
                            Toast.makeText(getActivity(), "請稍候點擊查詢，或檢查定位設定", Toast.LENGTH_LONG).show();
                        }else if (getDeviceStatus.checkNetStatus(getActivity())) {//檢查網路
                            RestHotelServiceAPI api = new RestHotelServiceAPI();
                            // The loading dialog belongs to the host activity and is dismissed in
                            // getJson.
                            showFlipLoadingDialog();
                            String endUrl = api.getHotelByRadius(lat,lng,raius+"",room_type,checkin,checkout);
                            restApiIndicator.sendApiRequest(2, restApiIndicator.useGet(), restApiIndicator.getJsonArrayType(), endUrl, restApiIndicator.getRestApiCallback("map"), null);
                        }
                    }
                }else{
                    Toast.makeText(getActivity(), "請選擇日期", Toast.LENGTH_LONG).show();
                }

                
            }
        });

    }


    /**
     * The loading dialog is dismissed even when json is null, but the listener is only called with
     * a non-null result.
     */
    @Override
    public void getJson(Object json, String apiName) {
        if(json != null) {
            mCallback.hotelByRadius((JSONArray) json,room,raius);
        }
        dismissFlipLoadingDialog();

    }


    /**
     * Assumes the listener activity is also an EzActivity; otherwise the cast throws
     * ClassCastException.
     */
    private void showFlipLoadingDialog(){
        if(mCallback !=null){
            ((EzActivity)mCallback).showFlipLoadingDialog();
        }
    }

    private void dismissFlipLoadingDialog(){
        if(mCallback !=null){
            ((EzActivity)mCallback).dismissFlipLoadingDialog();
        }
    }


    /**
     * The API indicator is not released here: the search dismisses this dialog before its request
     * is sent, and getJson hands the answer to the host activity after the dialog is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


    }

}
