package com.valnelor.product.vacation.frt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.FreeTravelApiClient;
import com.valnelor.common.apiclient.RestApiClient;
import com.valnelor.product.vacation.common.model.VacationDetailModel;
import com.valnelor.product.vacation.frn.VacationPriceDetailFragment;
import com.valnelor.product.vacation.frt.model.FRTDetailModel;
import com.valnelor.product.vacation.frt.model.FRTHotelDetailsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;
import app.util2.ImageLoadCallback;
import app.util2.ImageLoader;

/**
 * 機加酒行程住宿列表
 */

public class HotelGroupFragment extends Fragment implements ApiCallback{

    public LinearLayout starLayout, cityLayout, roomContainer, hotelListLayout;
    public FRTDetailModel.HotelGroup hotelGroup;
    public RestApiClient apiClient;

    public ArrayList<FRTHotelDetailsModel> hotelDetailsList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "hotelGroup". onCreateView() reads its name and rooms directly.
        hotelGroup = getArguments().getParcelable("hotelGroup");
        apiClient = RestApiClient.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frt_hotel_group, container, false);
        TextView nameView = (TextView) view.findViewById(R.id.fragment_frt_hotel_group_hotel_name);
        cityLayout = (LinearLayout) view.findViewById(R.id.fragment_frt_hotel_group_city_layout);
        starLayout = (LinearLayout) view.findViewById(R.id.fragment_frt_hotel_group_star_layout);
        roomContainer = (LinearLayout) view.findViewById(R.id.fragment_frt_hotel_group_room_container);
        hotelListLayout = (LinearLayout) view.findViewById(R.id.fragment_frt_hotel_group_hotel_list_layout);

        nameView.setText(hotelGroup.getName());
        // This either shows basic info right away or waits for onApiResponse() with tag "detail".
        loadHotels();
        addRoomFragments();

        return view;
    }

    @Override
    public void onApiResponse(Object response, String tag) throws Exception {
        // A null response, a missing "hotelDetails" key or an empty list all fall back to
        // showBasicInfo(). Other tags are ignored.
        if (response != null) {
            if ("detail".equals(tag)) {
                boolean hasDetails = false;
                JSONObject json = new JSONObject(response.toString());
                if (json.has("hotelDetails")) {
                    // The TypeToken keeps the element type, so Gson builds FRTHotelDetailsModel
                    // objects rather than maps.
                    hotelDetailsList = new Gson().fromJson(json.getJSONArray("hotelDetails").toString(),
                            new TypeToken<ArrayList<FRTHotelDetailsModel>>(){}.getType());
                    if (hotelDetailsList != null && hotelDetailsList.size() > 0) {
                        hasDetails = true;
                        showHotelList();
                    }
                }
                if (!hasDetails) {
                    // show basic info
                    showBasicInfo();
                }
            }
        } else {
            // show basic info
            showBasicInfo();
        }
    }

    public void addRoomFragments() {

        // 建立對應的 hotel fragments
        HashMap hotelInfoMap = (HashMap) getArguments().getSerializable("hotelInfos");

        for (int i = 0, len = hotelGroup.getRooms().size(); i < len; i++) {
            VacationDetailModel.VacationRoom room = hotelGroup.getRooms().get(i);
            String refNo = room.getInfoKey();
            String roomName = room.getHtlName();
            // Each room gets its own transaction, added to the back stack, with the same "hotel"+i
            // string as back-stack name and fragment tag.
            if (getChildFragmentManager().findFragmentByTag("hotel" + i) != null) {
                continue;
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fragment = new VacationPriceDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSingle", true);
            bundle.putString("name", roomName);
            bundle.putParcelableArrayList("hotelInfos", (ArrayList) hotelInfoMap.get(refNo));
            // Only the final room gets isLast true.
            if (i == len - 1) {
                bundle.putBoolean("isLast", true);
            } else {
                bundle.putBoolean("isLast",false);
            }
            bundle.putString("prodType", "FRT");
            fragment.setArguments(bundle);
            ft.addToBackStack("hotel" + i);
            ft.add(roomContainer.getId(), fragment, "hotel" + i).commit();
        }
    }

    /** 根據 detail 查詢找出來的飯店列表 */
    public void showHotelList() {
        // clear layouts
        cityLayout.setVisibility(View.GONE);
        hotelListLayout.setVisibility(View.VISIBLE);
        // Old rows are cleared first so that a repeated response does not duplicate the list.
        hotelListLayout.removeAllViews();

        for(final FRTHotelDetailsModel model : hotelDetailsList) {
            String cityName = model.getCityName();

            final View view = getLayoutInflater().inflate(R.layout.adapter_select_hotel, null, false);
            View divider = view.findViewById(R.id.adapter_select_hotel_divider);
            final ImageView imageView   = (ImageView) view.findViewById(R.id.adapter_select_hotel_photo);
            TextView titleTextView      = (TextView) view.findViewById(R.id.adapter_select_hotel_title);
            LinearLayout locationLayout = (LinearLayout) view.findViewById(R.id.adapter_select_hotel_location_label);
            LinearLayout starLayout     = (LinearLayout) view.findViewById(R.id.adapter_select_hotel_stars_label);

            // The first row added has no divider above it.
            if (hotelListLayout.getChildCount() == 0) {
                divider.setVisibility(View.GONE);
            }

            titleTextView.setText(model.getNameChn());
            locationLayout.addView(createCityTag(cityName));
            addStars(model.getStarLevel(), starLayout);

            ImageLoader imageLoader = new ImageLoader(getActivity(), new ImageLoadCallback() {
                @Override
                public void getImgBitmap(Bitmap bitmap, String url, Boolean errorFlag) {
                    // The bitmap is applied only when the loader passes errorFlag true.
                    if(errorFlag){
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
                @Override
                public void getImgSuccess(String url, Boolean errorFlag) {}
            });
            // This uses the first photo URL. A model without photos shows the default image.
            if (model.getPhotoURLs() != null && !model.getPhotoURLs().isEmpty()) {
                imageLoader.load(model.getPhotoURLs().get(0), "detailImg");
            } else {
                imageView.setImageResource(R.drawable.product_item_default);
            }
            imageLoader.setErrorImage(R.drawable.product_item_default);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FRTProdHotelInfoActivity.class);
                    intent.putExtra("frtHotelDetailsModel", model);
                    getActivity().startActivity(intent);
                }
            });
            hotelListLayout.addView(view);
        }
    }

    public final void addStars(String levels, LinearLayout layout) {
        // levels is comma-separated, with a separator icon between groups. The integer part gives
        // full stars, and any entry longer than one character adds a half star. For example,
        // "3,4.5" gives 3 stars, a separator, then 4 stars and a half star. A non-numeric entry
        // throws NumberFormatException.
        String[] levelArray = levels.split(",");

        for (int i = 0; i < levelArray.length; i++) {
            if (i > 0) {
                addStarIcon(R.drawable.star_seporator, layout);
            }
            for (int j = 0; j < (int) Double.parseDouble(levelArray[i]); j++) {
                addStarIcon(R.drawable.star_icon, layout);
            }
            if (levelArray[i].length() > 1) {
                addStarIcon(R.drawable.half_star_icon, layout);
            }
        }
    }

    public final void addStarIcon(int drawableResId, LinearLayout layout) {

        // Each icon is a square of star_icon_w pixels with only a right margin.
        int width = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.star_icon_w);
        int margin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.star_icon_m);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(0, 0, margin, 0);
        ImageView iv = new ImageView(getActivity());
        iv.setLayoutParams(lp);
        BitmapHelper bh = new BitmapHelper();
        Bitmap bitmap = bh.decodeSampledResource(drawableResId);
        iv.setImageBitmap(bitmap);
        layout.addView(iv);
    }

    /** 產生都市標籤的 View */
    public final View createCityTag(String name) {
        TextView cityTextView = new TextView(getActivity());
        // getDimension() returns a float, which is truncated to whole pixels here.
        int paddingH = (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.location_label_padding_h);
        int paddingV = (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.location_label_padding_v);
        cityTextView.setBackgroundResource(R.drawable.border);
        cityTextView.setText(name);
        cityTextView.setTextColor(new ColorResolver().resolveColor(getActivity(), R.color.dark));
        cityTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        cityTextView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return cityTextView;
    }

    /** 用 hotelGroup 的基本資訊秀出來 */
    public final void showBasicInfo() {
        // City tags are appended without clearing existing ones. The city row is shown only when
        // the group has cities.
        cityLayout.setVisibility(View.VISIBLE);
        hotelListLayout.setVisibility(View.GONE);
        if(hotelGroup.getCity() != null && hotelGroup.getCity().size() > 0) {
            cityLayout.setVisibility(View.VISIBLE);
            for(String city : hotelGroup.getCity()) {
                cityLayout.addView(createCityTag(city));
            }
        } else {
            cityLayout.setVisibility(View.GONE);
        }

        // The star row is drawn only for a non-empty star string. A null string hides it.
        if (hotelGroup.getStar() != null && !hotelGroup.getStar().equals("")) {
            starLayout.setVisibility(View.VISIBLE);
            addStars(hotelGroup.getStar(), starLayout);

        } else {
            starLayout.setVisibility(View.GONE);
        }
    }

    public final void loadHotels() {
        // With no refNo, no request is sent and only the group's basic info is shown.
        if (hotelGroup == null || TextUtils.isEmpty(hotelGroup.getRefNo())) {
            showBasicInfo();
            return;
        }

        // The refNo is encoded before being passed as the request target. The response returns
        // under tag "detail".
        String encRefNo = new FreeTravelApiClient().encodeRefNo(hotelGroup.getRefNo());
        apiClient.sendRequest(
                apiClient.getGetMethod(),
                apiClient.getModeOne(),
                encRefNo,
                apiClient.createCallback(HotelGroupFragment.this, "detail"),
                null);
    }
}
