package com.valnelor.product.vacation.frt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.MapActivity;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.FRNProdScrollViewLookDetail;
import com.valnelor.product.vacation.frt.model.FRTHotelDetailsModel;
import com.valnelor.tool.event.TrackerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.BitmapHelper;
import app.util2.ColorResolver;

import app.slider.PhotoSliderFragment;

/**
 * Defines an activity for the frt product hotel info.
 */
public class FRTProdHotelInfoActivity extends BaseActivity implements PhotoSliderFragment.SliderListener {
    public FRNProdScrollViewLookDetail scrollView;
    public View topBarView;
    public FrameLayout sliderContainer;
    public View coverView;
    public TextView pageIndicator;
    public TextView nameChnView;
    public TextView nameEngView;
    public LinearLayout cityLayout;
    public LinearLayout starLayout;
    public LinearLayout addressLayout;
    public LinearLayout descriptionLayout;
    public LinearLayout childPolicyLayout;
    public TableLayout childPolicyTable;
    public LinearLayout childDescLayout;
    public TableLayout extraBedTable;
    public LinearLayout extraBedDescLayout;
    public LinearLayout roomLayout;
    public LinearLayout roomInfoLayout;
    public LinearLayout equipmentLayout;

    public FRTHotelDetailsModel hotelDetails;
    public ColorResolver colorHelper;
    public PhotoSliderFragment photoSlider;
    public int horizontalMargin;
    public int verticalMargin;
    public int rowSpacing;
    public int dividerThickness;
    public int lineSpacing;

    public final void addStarIcon(int drawableId, LinearLayout layout) {
        BitmapHelper bitmapHelper = new BitmapHelper();
        int starWidth = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_star_width);
        int marginEnd = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_star_margin_end);
        LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(starWidth, starWidth);
        starLayoutParams.setMargins(0, 0, marginEnd, 0);

        ImageView star = new ImageView(this);
        star.setLayoutParams(starLayoutParams);
        star.setImageBitmap(bitmapHelper.decodeSampledResource(drawableId));

        layout.addView(star);
    }

    public final void addPolicyRows(TableLayout targetTable, ArrayList<String> descriptions) {
        // add table rows
        if (descriptions != null && descriptions.size() > 0) {
            // virtualIndex counts every child inserted into the table, dividers included. With
            // three entries the table gets row, divider, row, divider, row at indexes 0 to 4, so
            // rows are not placed at index realIndex.
            int virtualIndex = 0;

            for (int realIndex = 0; realIndex < descriptions.size(); realIndex++) {
                TableRow tableRow = new TableRow(this);
                // Each entry must be "range" + U+00C4 + "description" as built by
                // buildPolicyLines. An entry without the separator has no rowDesc[1] and throws
                // ArrayIndexOutOfBoundsException.
                String[] rowDesc = descriptions.get(realIndex).split("\u00c4");
                tableRow.addView(createCell(this, rowDesc[0], 0));
                tableRow.addView(createVerticalDivider());
                tableRow.addView(createCell(this, rowDesc[1], 1));

                // add divider and table row
                if (realIndex != 0) {
                    targetTable.addView(createHorizontalDivider(), virtualIndex++);
                }

                targetTable.addView(tableRow, virtualIndex++);
            }
        }
    }

    /**
     * Entries missing either the range or the description are dropped, so the list may be shorter
     * than policyDetails or empty. An empty list makes addPolicyRows add nothing. A null
     * policyDetails throws NullPointerException on iteration.
     */
    public final ArrayList<String> buildPolicyLines(List<FRTHotelDetailsModel.ChildPoliceDetail> policyDetails) {
        ArrayList<String> descriptions = new ArrayList<String>();

        for (FRTHotelDetailsModel.ChildPoliceDetail detail : policyDetails) {
            if (detail.getRangeDescription() != null && !detail.getRangeDescription().equals("") && detail.getDescription() != null && !detail.getDescription().equals("")) {
                // U+00C4 is the separator that addPolicyRows splits on. If either text contains
                // it, the split yields extra pieces and only the first two are shown.
                descriptions.add(detail.getRangeDescription() + "\u00c4" + detail.getDescription());
            }
        }
        return descriptions;
    }

    public final LinearLayout createBulletRow(String text, boolean important) {
        TextView tvBullet = new TextView(this);
        TextView tvDesc = new TextView(this);
        LinearLayout descriptionRow = new LinearLayout(this);
        descriptionRow.setOrientation(LinearLayout.HORIZONTAL);

        tvBullet.setText("\uff0e");
        tvDesc.setText(text);

        // set line spacing for bullet content
        tvBullet.setLineSpacing(lineSpacing, 1);
        tvDesc.setLineSpacing(lineSpacing, 1);

        tvBullet.setGravity(Gravity.CENTER_VERTICAL);
        tvDesc.setGravity(Gravity.CENTER_VERTICAL);

        // set desc text size
        tvBullet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (important) {
            tvBullet.setTextColor(colorHelper.getColor(this, R.color.fr_n_prod_view_p1_color));
            tvDesc.setTextColor(colorHelper.getColor(this, R.color.fr_n_prod_view_p1_color));
        } else {
            tvBullet.setTextColor(colorHelper.getColor(this, R.color.fr_n_prod_view_txt_black));
            tvDesc.setTextColor(colorHelper.getColor(this, R.color.fr_n_prod_view_txt_black));
        }

        descriptionRow.addView(tvBullet, 0);
        descriptionRow.addView(tvDesc, 1);
        return descriptionRow;

    }

    public final View createHorizontalDivider() {
        View view = new View(this);
        LinearLayout.LayoutParams rowDiverLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dividerThickness);

        view.setLayoutParams(rowDiverLP);
        view.setBackgroundColor(colorHelper.getColor(getBaseContext(), R.color.fr_n_prod_view_table_grid_color));
        return view;
    }

    public final View createVerticalDivider() {
        View view = new View(this);
        TableRow.LayoutParams columnDiverLP = new TableRow.LayoutParams(dividerThickness, TableRow.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(columnDiverLP);
        view.setBackgroundColor(colorHelper.getColor(getBaseContext(), R.color.fr_n_prod_ssl_layout_table_border_color));
        return view;
    }

    public final TextView createCell(Context context, String textString, int colPosition) {
        TextView textView = new TextView(context);
        TableRow.LayoutParams textParams;

        if (colPosition > 1) {
            textParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        } else {
            int rowWeight;
            if (colPosition == 0) {
                rowWeight = 1;
                textParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, rowWeight);
            } else {
                rowWeight = 3;
                textParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, rowWeight);
            }

            textParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        }

        textView.setText(textString);
        textView.setTextColor(new ColorResolver().getColor(context, R.color.fr_n_prod_view_txt_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundColor(new ColorResolver().getColor(context, R.color.fr_n_prod_view_bg_gray));
        textView.setLineSpacing(ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_line_spacing_add), 1);
        textView.setLayoutParams(textParams);
        return textView;
    }

    public final View createCityTag(String cityName) {
        TextView tvCityName = new TextView(this);
        int horizontalPadding = (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.horizontal_padding);
        int verticalPadding = (int) ApplicationController.getInstance().getResources().getDimension(R.dimen.fr_n_prod_view_padding_vertical_small);

        tvCityName.setBackgroundResource(R.drawable.fr_n_prod_view_city_name_background);
        tvCityName.setText(cityName);
        tvCityName.setTextColor(new ColorResolver().getColor(this, R.color.fr_n_prod_view_txt_black));
        tvCityName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvCityName.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return tvCityName;
    }

    public final HashMap<String, Integer> getEquipmentIcons() {
        HashMap<String, Integer> icons = new HashMap<String, Integer>();
        icons.put("SWIMMINGPOOL", R.drawable.equipment_hotel);
        icons.put("RESTAURANT", R.drawable.equipment_hotel);
        icons.put("GYM", R.drawable.equipment_gym);
        icons.put("BUSINESSCENTER", R.drawable.equipment_business);
        icons.put("HOTELBUS", R.drawable.equipment_bus);
        icons.put("PARK", R.drawable.equipment_park);
        icons.put("WIFI", R.drawable.equipment_wifi);
        icons.put("SPA", R.drawable.equipment_spa);
        icons.put("INTERNET", R.drawable.equipment_internet);
        icons.put("PET", R.drawable.equipment_pet);
        icons.put("SPRING", R.drawable.equipment_spring);

        return icons;
    }

    public final HashMap<String, String> getEquipmentNames() {
        HashMap<String, String> names = new HashMap<String, String>();
        names.put("SWIMMINGPOOL", "游泳池");
        names.put("RESTAURANT", "餐廳");
        names.put("GYM", "健身中心");
        names.put("BUSINESSCENTER", "商務中心");
        names.put("HOTELBUS", "穿梭巴士");
        names.put("PARK", "停車場");
        names.put("WIFI", "WIFI");
        names.put("SPA", "SPA");
        names.put("INTERNET", "有線網路");
        names.put("PET", "PET");
        names.put("SPRING", "SPRING");

        return names;
    }

    /**
     * The container height grows by the status bar height on every call. Calling this repeatedly
     * keeps enlarging it.
     */
    public final void showPhotoSlider(ArrayList<String> photoURLs) {
        int statusBarHeight = getStatusBarHeight();
        sliderContainer.getLayoutParams().height += statusBarHeight;
        sliderContainer.requestLayout();

        // give coverView the same height as the slider container
        coverView.getLayoutParams().height = sliderContainer.getLayoutParams().height;
        coverView.requestLayout();

        if (photoSlider == null) {
            photoSlider = new PhotoSliderFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("photoUrls", photoURLs);
            bundle.putLong("sliderTime", 3000);
            // getHeight and getWidth report the last completed layout, not the height just
            // requested. During onCreate they may still be 0.
            bundle.putInt("image_height", sliderContainer.getHeight());
            bundle.putInt("image_width", sliderContainer.getWidth());

            photoSlider.setArguments(bundle);

            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            // In that case the fragment add may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(sliderContainer.getId(), photoSlider, "slider").commitAllowingStateLoss();
        } else {
            // Once the fragment exists, only its URLs and size are updated. No second fragment is
            // added.
            photoSlider.updatePhotoUrls(photoURLs, "layout", sliderContainer.getHeight(), sliderContainer.getWidth());
        }
    }

    /**
     * starInfo is a comma-separated list of star levels, for example "4,4.5". This draws four full
     * stars, a separator icon, four full stars and one half star.
     */
    public final void addStarIcons(String starInfo, LinearLayout starParentLayout) {
        String[] split = starInfo.split(",");
        for (int i = 0; i < split.length; i++) {
            // separator icon between star levels
            if (i > 0) {
                addStarIcon(R.drawable.fr_n_prod_view_start_and, starParentLayout);
            }

            // The cast truncates, so "4.5" gives 4 full stars. A non-numeric part throws
            // NumberFormatException.
            int normalStarCount = (int) Double.parseDouble(split[i]);
            for (int j = 0; j < normalStarCount; j++) {
                addStarIcon(R.drawable.fr_n_prod_view_star_full, starParentLayout);
            }

            // add half star
            if (split[i].length() > 1) {
                addStarIcon(R.drawable.fr_n_prod_view_star_half, starParentLayout);
            }
        }
    }

    /**
     * The city layout is shown first and then shown or hidden based on whether a city name exists.
     * Only one city tag is added per call.
     */
    public final void fillCityAndStar() {
        cityLayout.setVisibility(View.VISIBLE);
        if (hotelDetails.getCityName() != null && hotelDetails.getCityName().length() > 0) {
            cityLayout.setVisibility(View.VISIBLE);
            cityLayout.addView(createCityTag(hotelDetails.getCityName()));
        } else {
            cityLayout.setVisibility(View.GONE);
        }

        if (hotelDetails.getStarLevel() != null && hotelDetails.getStarLevel().length() > 0) {
            starLayout.setVisibility(View.VISIBLE);
            addStarIcons(hotelDetails.getStarLevel(), starLayout);
        } else {
            starLayout.setVisibility(View.GONE);
        }
    }

    public final void fillViews() {
        // Hotel photos
        showPhotoSlider((ArrayList<String>) hotelDetails.getPhotoURLs());

        // Name
        if (hotelDetails.getNameChn() != null) {
            nameChnView.setText(hotelDetails.getNameChn());
        }

        if (hotelDetails.getNameEng() != null) {
            nameEngView.setText(hotelDetails.getNameEng());
        }

        // City and Star
        fillCityAndStar();

        // Address
        if (hotelDetails.getAddress() != null && hotelDetails.getAddress().length() > 0) {
            TextView addressView = (TextView) addressLayout.getChildAt(0);
            addressView.setText(hotelDetails.getAddress());
        }

        // The pin icon and arrow (children 1 and 2) are shown only when both coordinate strings
        // are present. Only then does tapping the address open the map.
        if (hotelDetails.getCoordinate() != null && hotelDetails.getCoordinate().latitude != null && hotelDetails.getCoordinate().longitude != null) {
            addressLayout.getChildAt(1).setVisibility(View.VISIBLE);
            addressLayout.getChildAt(2).setVisibility(View.VISIBLE);
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double longitude = 0, latitude = 0;

                    // Empty strings fall back to 0.0 without parsing. Unparsable text throws, and
                    // the catch sets both to 0, so the map never receives just one valid
                    // coordinate.
                    try {
                        latitude = getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().latitude != null && getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().latitude.length() > 0 ? Double.parseDouble(getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().latitude) : 0.0;
                        longitude = getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().longitude != null && getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().longitude.length() > 0 ? Double.parseDouble(getHotelDetails(FRTProdHotelInfoActivity.this).getCoordinate().longitude) : 0.0;

                    } catch (Exception e) {
                        e.printStackTrace();
                        // fall back to 0,0 for both when parsing fails
                        latitude = 0;
                        longitude = 0;
                    }

                    Intent intent = new Intent(FRTProdHotelInfoActivity.this, MapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("titleName", "地圖");
                    intent.putExtra("address", "");
                    startActivity(intent);
                }
            });
        } else {
            addressLayout.getChildAt(1).setVisibility(View.GONE);
            addressLayout.getChildAt(2).setVisibility(View.GONE);
        }

        boolean hasContent = false;
        // Descriptions
        if (hotelDetails.getDescription() != null && hotelDetails.getDescription().length() > 0) {
            hasContent = true;
            descriptionLayout.setVisibility(View.VISIBLE);
            TextView descriptionView = (TextView) descriptionLayout.getChildAt(1);
            descriptionView.setText(hotelDetails.getDescription());
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // Child policy
        if (hotelDetails.getChildAndBedPolicy() != null) {
            // The section title (child 0) is hidden when no section above it showed content. This
            // keeps the first visible section from starting with a title bar or separator. The
            // same pattern repeats for the room and equipment sections.
            if (!hasContent) {
                childPolicyLayout.getChildAt(0).setVisibility(View.GONE);
            }

            // hasContent is set even if the policy yields no visible rows, so later sections keep
            // their child 0.
            hasContent = true;

            // ChildPolicy
            if (hotelDetails.getChildAndBedPolicy().getChildPolicy() != null) {
                // table details
                if (hotelDetails.getChildAndBedPolicy().getChildPolicy().getDetails() != null && hotelDetails.getChildAndBedPolicy().getChildPolicy().getDetails().size() > 0) {
                    childPolicyTable.setVisibility(View.VISIBLE);

                    ArrayList<String> descriptions = null;
                    List<FRTHotelDetailsModel.ChildPoliceDetail> policyDetails = hotelDetails.getChildAndBedPolicy().getChildPolicy().getDetails();

                    if (policyDetails != null && policyDetails.size() > 0) {
                        descriptions = buildPolicyLines(policyDetails);
                    }

                    // add table rows
                    addPolicyRows(childPolicyTable, descriptions);
                }

                // description
                if (hotelDetails.getChildAndBedPolicy().getChildPolicy().getDescription() != null) {
                    for (String input : hotelDetails.getChildAndBedPolicy().getChildPolicy().getDescription()) {
                        childDescLayout.addView(createBulletRow(input, false));
                    }
                }
            }

            // ExtraBedPolicy
            if (hotelDetails.getChildAndBedPolicy().getExtraBedPolicy() != null) {
                // details
                if (hotelDetails.getChildAndBedPolicy().getExtraBedPolicy().getDetails() != null && hotelDetails.getChildAndBedPolicy().getExtraBedPolicy().getDetails().size() > 0) {
                    extraBedTable.setVisibility(View.VISIBLE);

                    ArrayList<String> descriptions = null;
                    List<FRTHotelDetailsModel.ChildPoliceDetail> policyDetails = hotelDetails.getChildAndBedPolicy().getExtraBedPolicy().getDetails();

                    if (policyDetails != null && policyDetails.size() > 0) {
                        descriptions = buildPolicyLines(policyDetails);
                    }

                    // add table rows
                    addPolicyRows(extraBedTable, descriptions);
                }


                // description
                if (hotelDetails.getChildAndBedPolicy().getExtraBedPolicy().getDescription() != null) {
                    for (String input : hotelDetails.getChildAndBedPolicy().getExtraBedPolicy().getDescription()) {
                        extraBedDescLayout.addView(createBulletRow(input, false));
                    }
                }
            }

            // Extra descriptions are appended to the extra-bed description container after the
            // extra-bed policy's own bullets, even when getExtraBedPolicy is null.
            if (hotelDetails.getChildAndBedPolicy().getExtraDescriptions() != null) {
                for (String description : hotelDetails.getChildAndBedPolicy().getExtraDescriptions()) {
                    extraBedDescLayout.addView(createBulletRow(description, false));
                }
            }

        } else {
            childPolicyLayout.setVisibility(View.GONE);
        }

        // room info
        if (hotelDetails.getFrtRoomInfo() != null) {
            if (!hasContent) {
                roomLayout.getChildAt(0).setVisibility(View.GONE);
            }

            hasContent = true;

            // Room rows are cleared before they are added, but the city, star, policy and
            // equipment containers are not. Calling fillViews again appends duplicates to those.
            roomInfoLayout.removeAllViews();
            // description
            for (FRTHotelDetailsModel.FrtRoomInfo info : hotelDetails.getFrtRoomInfo()) {
                //add bullet points
                roomInfoLayout.addView(createBulletRow(info.desc, info.important));
            }
        } else {
            roomLayout.setVisibility(View.GONE);
        }

        // equipment
        if (hotelDetails.getEquipment() != null) {
            if (!hasContent) {

                equipmentLayout.getChildAt(0).setVisibility(View.GONE);
            }

            // get related icon ids and names
            HashMap<String, Integer> equipmentIcons = getEquipmentIcons();
            HashMap<String, String> equipmentNames = getEquipmentNames();

            int equipmentItemWidth = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_equipment_item_width);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Spacing for a 5-column grid. Four gaps share the width left after the side margins
            // and one item. For example, with 1080px width, 40px margin and 120px items, (1080 -
            // 80 - 120) / 4 - 120 = 100px. The result can be negative on narrow screens.
            int colHorizontalMargin = (displayMetrics.widthPixels - horizontalMargin * 2 - equipmentItemWidth) / 4 - equipmentItemWidth;

            // Integer division already floors, so this runs size / 5 + 1 rows. When the size is a
            // multiple of 5, the last row is empty: 10 items give rows 0, 1 and 2, and row 2 is
            // added with no cells.
            for (int row = 0; row <= Math.floor(hotelDetails.getEquipment().size() / 5); row++) {
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // A fixed-height spacer View separates rows. It is not added before the first row.
                if (row != 0) {
                    View rowDivider = new View(this);
                    rowDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowSpacing));
                    equipmentLayout.addView(rowDivider);
                }

                for (int col = 0; col < 5; col++) {
                    int index = row * 5 + col;

                    if (index >= hotelDetails.getEquipment().size()) {
                        break;
                    }

                    View equipmentItemCell = getLayoutInflater().inflate(R.layout.fr_n_prod_hotelinfo_equipment_node, null, false);
                    ImageView equipmentIcon = (ImageView) equipmentItemCell.findViewById(R.id.hotel_equipment_icon);
                    TextView equipmentName = (TextView) equipmentItemCell.findViewById(R.id.hotel_equipment_name);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Margins
                    if (col != 4) {
                        layoutParams.setMargins(0, 0, colHorizontalMargin, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }

                    equipmentItemCell.setLayoutParams(layoutParams);
                    String currentItem = (String) hotelDetails.getEquipment().get(index);

                    if (currentItem != null) {
                        // An unknown code has no entry in getEquipmentIcons and is shown without
                        // an icon.
                        Integer iconId = equipmentIcons.get(currentItem);
                        if (iconId != null) {
                            equipmentIcon.setImageResource(iconId);
                        }
                        equipmentName.setText(equipmentNames.get(currentItem));
                    } else {
                        equipmentName.setText(currentItem);
                    }

                    rowLayout.addView(equipmentItemCell);
                }

                equipmentLayout.addView(rowLayout);
            }

        } else {
            equipmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolbarWithTitle(String chnTitle, String engTitle) {
        super.initToolbarWithTitle(chnTitle, engTitle);

        toolbar.setElevation(0);
        toolbar.getEzTitle().setText("");

        toolbar.setImageResource(toolbar.getEzBackIcon(), false);

        // set gradient background for toolbar
        Drawable gradientBg = colorHelper.getDrawable(this, R.drawable.fr_n_prod_view_gradient_black_topbar);
        Drawable tBarBg = colorHelper.getDrawable(this, R.drawable.fr_n_prod_view_top_bar_background);

        // tBarBg's alpha is set to 0 but it is not attached here. The toolbar uses the gradient
        // instead.
        tBarBg.setAlpha(0);

        toolbar.setBackground(gradientBg);

        // hotelDetails is null-checked here because the Intent extra may be missing. fillViews
        // does not check it.
        String name = hotelDetails != null && hotelDetails.getNameChn() != null ? hotelDetails.getNameChn() : "";
        //set scroll view for the top scroll effect
        scrollView.setTopScrollEffec(coverView, this, topBarView, name, toolbar);
    }

    public final void init() {
        scrollView = ((FRNProdScrollViewLookDetail) findViewById(R.id.hotel_scrollview));
        topBarView = findViewById(R.id.topbar_bg);
        sliderContainer = ((FrameLayout) findViewById(R.id.photo_slider_layout));
        coverView = findViewById(R.id.photo_slider_cover);
        pageIndicator = ((TextView) findViewById(R.id.slider_page_indicator));
        nameChnView = ((TextView) findViewById(R.id.hotel_name_chn));
        nameEngView = ((TextView) findViewById(R.id.hotel_name_eng));
        // The raw resource id is used as it stands. nameLayout is not used further in this method.
        LinearLayout nameLayout = (LinearLayout) findViewById(R.id.nameLayout);
        cityLayout = (LinearLayout) findViewById(R.id.hotel_cities);
        starLayout = (LinearLayout) findViewById(R.id.hotel_stars);
        addressLayout = (LinearLayout) findViewById(R.id.hotel_address);
        descriptionLayout = (LinearLayout) findViewById(R.id.hotel_description);
        childPolicyLayout = (LinearLayout) findViewById(R.id.hotel_child_policy);
        childDescLayout = (LinearLayout) findViewById(R.id.hotel_child_description);
        childPolicyTable = (TableLayout) findViewById(R.id.hotel_child_policy_table);
        extraBedTable = (TableLayout) findViewById(R.id.hotel_extra_bed_table);
        extraBedDescLayout = (LinearLayout) findViewById(R.id.hotel_extra_bed_description);
        roomLayout = (LinearLayout) findViewById(R.id.hotel_room_info);
        roomInfoLayout = (LinearLayout) findViewById(R.id.hotel_room_info_list);
        equipmentLayout = (LinearLayout) findViewById(R.id.hotel_equipment);
    }

    // ************************************************************************************************************************************
    // Life Cycle
    // ************************************************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_n_prod_hotelinfo_layout);

        // get data source
        hotelDetails = getIntent().getParcelableExtra("frtHotelDetailsModel");
        colorHelper = new ColorResolver();

        lineSpacing = getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_line_spacing_add);
        horizontalMargin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_table_cell_margin_h);
        verticalMargin = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_table_cell_margin_v);
        rowSpacing = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.fr_n_prod_view_equipments_row_spacing);
        dividerThickness = ApplicationController.getInstance().getResources().getDimensionPixelSize(R.dimen.width_1dp);

        // init view components
        init();

        // onReset runs after the views are bound and before they are filled.
        onReset();

        // fill views
        fillViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // send trackerEvent
        TrackerEvent.sendScreen(this, "國外自由行飯店介紹");

        if (photoSlider != null) {
            // The slider exists only after fillViews has run. onResume follows onCreate, so it is
            // normally present here.
            photoSlider.resumeAutoSlide(3000);
        }
    }

    @Override
    public void onSliderPositionChanged(int position) {
        // The indicator is 1-based, for example "1/5" at position 0. The total is read from the
        // model's photo list on every change.
        pageIndicator.setText((position + 1) + "/" + hotelDetails.getPhotoURLs().size());
    }

    /**
     * Static accessor used by the address click listener to reach this activity's current
     * hotelDetails.
     */
    public static FRTHotelDetailsModel getHotelDetails(FRTProdHotelInfoActivity context) {
        return context.hotelDetails;
    }
}
