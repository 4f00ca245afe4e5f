package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util2.ColorResolver;
import app.util2.DateUtil;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;
import com.valnelor.common.ApplicationController;
import com.valnelor.product.vacation.frn.model.prodinfo.AddPart;
import com.valnelor.product.vacation.frn.model.prodinfo.AirInfoGroup;
import com.valnelor.product.vacation.frn.model.prodinfo.Scheduled;
import com.valnelor.product.vacation.liner.model.Route;
import com.valnelor.product.vacation.liner.model.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行程頁面
 */
public class ScheduleFragment extends Fragment {
    public ViewGroup rootLayout;
    public LinearLayout airInfoLayout, routeLayout, airInfoContainerLayout, addPartLayout, noticeLayout;
    public TextView dateText, airInfoHintText, addPartHintText;
    public List<Scheduled> scheduleds;
    public List<AirInfoGroup> airInfoGroups;
    /**
     * Text of the Kansai notice; the notice block appears only when it is non-empty.
     */
    public String kansaiNotice; //包機－關西異常
    public AddPart addPart;

    //路線及地圖
    public RouteInfo routeInfo;
    /**
     * Keyed by day number as a string starting at "1", e.g. key "2" holds the picture URLs for the
     * second day.
     */
    public HashMap<String, ArrayList<String>> imgUrls; //每一天的插圖URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the arguments built by FRNProdPagerAdapter; getArguments() must not be null.
        kansaiNotice = getArguments().getString("kansaiNotice");
        airInfoGroups = getArguments().getParcelableArrayList("airInfoGroups");
        scheduleds = getArguments().getParcelableArrayList("scheduleds");
        addPart = getArguments().getParcelable("addPart");
        if(getArguments().getSerializable("routeInfo") !=null){
            routeInfo = (RouteInfo)getArguments().getSerializable("routeInfo");
        }
        if(getArguments().getSerializable("imgUrls") !=null){
            imgUrls =  (HashMap)getArguments().getSerializable("imgUrls");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_schedule, container, false);

        // Views must be bound before the show steps that use them.
        bindViews();
        showKansaiNotice();
        showAirInfo();

        showRoutes();
        showSchedules();
        showAddPart();
        // The tag lets other code find this page's root view.
        rootLayout.setTag("FRNProdFragment1Schedule");
        return rootLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posted with zero delay so the measurement runs after the current layout pass; assumes the
     * host is FRNProdActivity and is still attached when the runnable fires.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //延遲執行，依行程內容高度調整Pager高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int contentHeight = ((FRNProdActivity) getActivity()).measureChildrenHeight(
                        R.id.frnScheduleContainerLayout);
                ((FRNProdActivity) getActivity()).adjustPagerHeightDelayed(contentHeight);
            }
        }, 0);
    }

    /**
     * 綁定ＶＩＥＷ
     */
    public final void bindViews() {
        noticeLayout = (LinearLayout) rootLayout.findViewById(R.id.frnNoticeLayout);
        //包機main layout
        airInfoLayout = (LinearLayout) rootLayout.findViewById(R.id.frnAirInfoMainLayout);
        //路線及地圖
        routeLayout = (LinearLayout) rootLayout.findViewById(R.id.frnRouteLayout);
        //集合資訊
        airInfoContainerLayout = (LinearLayout) rootLayout.findViewById(R.id.frnAirInfoContainerLayout);
        //附加加價
        addPartLayout = (LinearLayout) rootLayout.findViewById(R.id.frnAddPartLayout);
        //抵台日期
        dateText = (TextView) rootLayout.findViewById(R.id.frnDateText);
        //集合資訊的提示
        airInfoHintText = (TextView) rootLayout.findViewById(R.id.frnAirInfoHintText);
        //附加加價的提示
        addPartHintText = (TextView) rootLayout.findViewById(R.id.frnAddPartHintText);
    }

    /**
     * Makes the air info area visible; showAirInfo runs next and may hide it again.
     */
    public final void showKansaiNotice() {
        airInfoLayout.setVisibility(View.VISIBLE);
        // 顯示包機－關西異常
        if (!TextUtils.isEmpty(kansaiNotice)) {
            TextView noticeText = (TextView) rootLayout.findViewById(R.id.txtKansaiApeLeapNotice);
            noticeText.setText(kansaiNotice);
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 顯示包機資訊
     */
    public final void showAirInfo() {
        // The embedded flight fragment shows only the first group; the whole list is passed so it
        // can open the full details screen.
        if (airInfoGroups != null && airInfoGroups.size() > 0) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Looks up by tag "scheduleAirInfo", the same tag the add below uses; the back
            // stack entry name is "airInfo".
            FlightInfoFragment airInfoFragment = (FlightInfoFragment) fm.findFragmentByTag("scheduleAirInfo");
            if (airInfoFragment != null) {
                fm.popBackStack("airInfo",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            airInfoLayout.setVisibility(View.VISIBLE);
            airInfoContainerLayout.setVisibility(View.VISIBLE);

            String backDate = getArguments().getString("backDate");
            String airInfoHint = getArguments().getString("airInfoHint");
            dateText.setText("抵台日期 " + new DateUtil().convertDateFormat(backDate, "yyyyMMdd", "yyyy-MM-dd (EEEEE)"));
            airInfoHintText.setText(airInfoHint);

            FlightInfoFragment flightInfoFragment = new FlightInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("airInfo", airInfoGroups.get(0));
            bundle.putBoolean("haveHint", true);
            bundle.putParcelableArrayList("airInfoGroups", (ArrayList<? extends Parcelable>) airInfoGroups);
            bundle.putString("backDate", backDate);
            bundle.putString("airInfoHint", airInfoHint);
            flightInfoFragment.setArguments(bundle);
            ft.addToBackStack("airInfo");
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // risk of it being lost on restore.
            ft.add(airInfoLayout.getId(), flightInfoFragment, "scheduleAirInfo").commitAllowingStateLoss();
        } else {
            airInfoLayout.setVisibility(View.GONE);
            airInfoContainerLayout.setVisibility(View.GONE);
        }
    }

    //    無集合資訊
    public void showNoFlightNotice() {
        rootLayout.findViewById(R.id.frnNoFlightNoticeLayout).setVisibility(View.VISIBLE);
        ((TextView) rootLayout.findViewById(R.id.txtNoFlightNotice)).setText(
                new ColorResolver().fromHtml("本商品<font color='#FF8B00'>不含機票</font>，將於當地集合出發。如有訂購機票需求請旅客自行購票，謝謝。"));

        airInfoLayout.setVisibility(View.GONE);
        airInfoContainerLayout.setVisibility(View.GONE);
    }

    /**
     * 路線及地圖
     */
    public final void showRoutes() {
        if (routeInfo != null) {
            //路線
            ArrayList<Route> routes = routeInfo.getRoutes();
            if (routes != null) {
                LinearLayout routeTableLayout =
                        (LinearLayout) routeLayout.findViewById(R.id.frnRouteTableLayout);
                routeTableLayout.removeAllViews();
                for (int i = 0; i < routes.size(); i++) {
                    View routeView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_route_item, null);

                    TextView dayText = (TextView) routeView.findViewById(R.id.frnRouteDayText);
                    TextView cityText = (TextView) routeView.findViewById(R.id.frnRouteCityText);
                    TextView arriveTaText = (TextView) routeView.findViewById(R.id.frnRouteArriveTaText);
                    TextView arriveTimeText = (TextView) routeView.findViewById(R.id.frnRouteArriveTimeText);
                    TextView departTaText = (TextView) routeView.findViewById(R.id.frnRouteDepartTaText);
                    TextView departTimeText = (TextView) routeView.findViewById(R.id.frnRouteDepartTimeText);

                    Route route = routes.get(i);

                    dayText.setText(route.getDay());
                    cityText.setText(route.getCity());
                    arriveTaText.setText(route.getArrive().getDesc());
                    arriveTimeText.setText(route.getArrive().getTime());
                    departTaText.setText(route.getDepart().getDesc());
                    departTimeText.setText(route.getDepart().getTime());
                    // The colon between description and time is hidden when either side has no
                    // description and no time.
                    if (TextUtils.isEmpty(route.getArrive().getDesc() + route.getArrive().getTime()) ||
                            TextUtils.isEmpty(route.getDepart().getDesc() + route.getDepart().getTime())) {
                        routeView.findViewById(R.id.frnRouteItemTimeColon).setVisibility(View.INVISIBLE);
                    }
                    //第一天不顯示ARRIVEFORMDO
                    if (i == 0) {
                        routeView.findViewById(R.id.frnRouteItemArrivePre).setVisibility(View.GONE);
                    }

                    routeTableLayout.addView(routeView);
                }
            }
            //地圖
            if (!TextUtils.isEmpty(routeInfo.getMapUrl())) {
                final ImageView mapView = (ImageView) routeLayout.findViewById(R.id.frnRouteMap);

                // Map width is 328/360 of the screen width; e.g. 1080 px gives 984 px.
                final int imageWidth =
                        ApplicationController.getInstance().getResources().getDisplayMetrics().widthPixels * 328 / 360;
                ImageLoader imageLoader = new ImageLoader(getActivity(), new ImageLoadCallback() {

                    @Override
                    public void getImgSuccess(String key, Boolean state) {

                    }

                    @Override
                    public void getImgBitmap(Bitmap bitmap, String key, Boolean state) {
                        if (state) {
                            // Height keeps the bitmap's aspect ratio, e.g. a 984 px width with an
                            // 800x600 bitmap gives 738 px.
                            int imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                            mapView.getLayoutParams().height = imageHeight;
                            mapView.requestLayout(); // request for redraw view
                            mapView.setImageBitmap(bitmap);
                            mapView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The map view stays hidden unless the load reports success.
                imageLoader.load(routeInfo.getMapUrl(), "");
            }
            routeLayout.setVisibility(View.VISIBLE);
        } else {
            routeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 行程明細 for Loop　＊n根據天數打造ＦＲＡＧＭＥＮＴ
     */
    public final void showSchedules() {
        if (scheduleds != null) {
            FragmentManager fm = getChildFragmentManager();

            // Day blocks already added under the same tags are popped first so rebuilding the view
            // does not stack duplicates.
            for (int i = 0, size = scheduleds.size(); i < size; i++) {
                FRNProdDayFragment sFragment = (FRNProdDayFragment) fm.findFragmentByTag("frnScheduleBlock" + i);
                if (sFragment != null) {
                    fm.popBackStack("frnScheduleBlock" + i,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);  //移除已存在的行程區塊
                }
            }

            for (int i = 0, size = scheduleds.size(); i < size; i++) {
                FragmentTransaction ft = fm.beginTransaction();
                ArrayList<String> imgArr = new ArrayList<>();
                // Day keys start at "1" while the loop index starts at 0.
                String indexStr = (i + 1) + "";
                if (imgUrls != null && imgUrls.get(indexStr) != null) {
                    ArrayList<String> imgTempArr = imgUrls.get(indexStr);
                    for (int j = 0; j < imgTempArr.size(); j++) {
                        imgArr.add(j, imgTempArr.get(j).toString());
                    }
                }
                FRNProdDayFragment dayFragment = new FRNProdDayFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("scheduleds", scheduleds.get(i));
                bundle.putStringArrayList("imgArr", imgArr);
                // First and last flags are set independently, so a single-day schedule gets both
                // true.
                if (i != size - 1) {
                    bundle.putBoolean("lastItem", false);
                } else {
                    bundle.putBoolean("lastItem", true);
                }
                if (i == 0) {
                    bundle.putBoolean("firstItem", true);
                } else {
                    bundle.putBoolean("firstItem", false);
                }
                dayFragment.setArguments(bundle);
                ft.addToBackStack("frnScheduleBlock" + i);
                ft.add(R.id.frnScheduleLayout, dayFragment, "frnScheduleBlock" + i).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 顯示附加加價
     */
    public final void showAddPart() {
        // Assumes getParts() is never null when addPart exists; an empty list hides the block.
        if (addPart != null && addPart.getParts().size() > 0) {
            addPartHintText.setText(addPart.getHint());
            addPartLayout.setVisibility(View.VISIBLE);
            addPartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FRNProdActivity) getActivity()).stopSlider();
                    Intent intent = new Intent(getActivity(),
                            FRNProdFragmentAddPartActivity.class);
                    intent.putExtra("parts", (ArrayList) addPart.getParts());
                    getActivity().startActivity(intent);
                }
            });
        } else {
            addPartLayout.setVisibility(View.GONE);
        }
    }
}
