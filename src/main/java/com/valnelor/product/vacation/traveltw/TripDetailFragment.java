package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Content;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Item;
import com.valnelor.product.vacation.traveltw.model.prodinfo.OptionalSelect;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Schedule;
import com.valnelor.product.vacation.traveltw.model.prodinfo.TrafficInfo;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.dialog2.PartMoreDialog;
import app.util2.DateUtil;
import util.ResourceHelper;

/**
 * Renders the traffic list and the day-by-day schedule from the fragment arguments. The argument
 * keys used are "tripType", "trafficInfoHint", "trafficInfos", "schedules" and "imgMap".
 */
public class TripDetailFragment extends Fragment {
    public HtmlEntityDecode htmlDecoder;
    public TextView titleView;
    public LinearLayout trafficLayout, scheduleContainer;
    public DateUtil timeFormatter;
    public ResourceHelper textFormatter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeFormatter = new DateUtil();
        textFormatter = new ResourceHelper();
        htmlDecoder = new HtmlEntityDecode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_trip, container, false);
        String tripType;
        String trafficInfoHint;
        ArrayList<TrafficInfo> trafficInfos;
        Bundle arguments = getArguments();
        tripType = arguments.getString("tripType", "");
        trafficInfoHint = arguments.getString("trafficInfoHint", "");
        trafficInfos = arguments.getParcelableArrayList("trafficInfos");
        ArrayList<Schedule> schedules = arguments.getParcelableArrayList("schedules");

        // View references must be bound before bindTraffic and bindSchedules run, since both write
        // into these fields.
        bindViews(rootView);

        // The traffic section is hidden for both a null list and an empty list.
        if (trafficInfos != null && trafficInfos.size() > 0) {
            bindTraffic(tripType, trafficInfoHint, trafficInfos);
        } else {
            rootView.findViewById(R.id.ll_traffic_info_layout).setVisibility(View.GONE);
        }

        bindSchedules(tripType, schedules);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindViews(View rootView) {
        titleView = (TextView)rootView.findViewById(R.id.tv_traffic_info_title);
        trafficLayout = (LinearLayout)rootView.findViewById(R.id.ll_traffic_info_detail_layout);
        scheduleContainer = (LinearLayout)rootView.findViewById(R.id.ll_schedule_layout);
    }

    /**
     * Groups traffic entries by day and draws them in key order. Because the TreeMap sorts day
     * strings lexically, "10" sorts before "2". Entries with a null day are dropped.
     */
    public final void bindTraffic(String tripType, String trafficInfoHint, ArrayList<TrafficInfo> trafficInfos) {
        int height = getResources().getDimensionPixelSize(R.dimen.dp1);
        int space = getResources().getDimensionPixelSize(R.dimen.dp5);

        if (trafficInfoHint != null) {
            titleView.setText(trafficInfoHint);
        }

        if (trafficInfos != null) {
            trafficLayout.removeAllViews();
            // Insertion order within a single day is kept, because each entry is appended to that
            // day's list in input order.
            TreeMap<String, ArrayList<TrafficInfo>> trafficMap = new TreeMap<>();


            for(int i = 0; i < trafficInfos.size(); i++) {
                TrafficInfo item = trafficInfos.get(i);
                String day = item.getDay();
                ArrayList<TrafficInfo> arrList;

                if (day != null) {
                    if (!trafficMap.containsKey(day)) {
                        arrList = new ArrayList<>();
                    } else {
                        arrList = trafficMap.get(day);
                    }

                    arrList.add(item);
                    trafficMap.put(day, arrList);
                }
            }

            View allTrafficItem;
            // j counts the day groups already drawn, so the last group can be found when it is
            // compared with size.
            int j = 0;
            int size = trafficMap.size();

            for (String eachKey : trafficMap.keySet()) {
                j++;
                ArrayList<TrafficInfo> trafficArray = trafficMap.get(eachKey);
                for (int i = 0; i < trafficArray.size(); i++) {
                    TrafficInfo item = trafficArray.get(i);
                    allTrafficItem = getActivity().getLayoutInflater().inflate(R.layout.part_traffic_each_info, trafficLayout, false);
                    TextView index = (TextView) allTrafficItem.findViewById(R.id.tv_traffic_index);
                    TextView title = (TextView) allTrafficItem.findViewById(R.id.tv_traffic_info_transfer);
                    TextView content = (TextView) allTrafficItem.findViewById(R.id.tv_traffic_info_detail);
                    View line = allTrafficItem.findViewById(R.id.view_divide_line);

                    if (tripType.equals("ODT")) {
                        index.setText("一日遊");
                    } else {
                        index.setText("第 " + item.getDay() + " 天");
                    }

                    // Only the first entry of a day shows its day label. INVISIBLE, unlike GONE,
                    // keeps the column width so later rows stay aligned.
                    if (i > 0) {
                        index.setVisibility(View.INVISIBLE);
                    }

                    title.setText(item.getName() + "  " + item.getCond1TypeNm());
                    String transportation = item.getFromTitle();
                    if (item.getDepTime() != null) {
                        // Times arrive as HHmm and are shown as HH:mm, for example "0930" becomes
                        // "09:30". Null times are left off, and the " - " separator is always
                        // present.
                        transportation += " " + timeFormatter.convertDateFormat(item.getDepTime(), "HHmm", "HH:mm");
                    }
                    transportation += " - " + item.getToTitle();
                    if (item.getArrTime() != null) {
                        transportation += " " + timeFormatter.convertDateFormat(item.getArrTime(), "HHmm", "HH:mm");
                    }
                    content.setText(transportation);

                    if (i < trafficArray.size() - 1) {
                        // Add dash line except for the final traffic item
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, height);
                        params.setMargins(0, space, 0, space);
                        line.setLayoutParams(params);
                        line.setBackgroundResource(R.drawable.img_traffic_layer_dashed_line);
                        // Software layering is set on the line together with the dashed drawable.
                        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } else if (i == trafficArray.size() - 1 && j == size) {
                        // Hide the divide line for final item
                        line.setVisibility(View.GONE);
                    }

                    trafficLayout.addView(allTrafficItem);
                }
            }
        }
    }

    /**
     * Two layouts are used. GRT and GRP trips get a timeline with one item per day, and all other
     * types get titles followed by timed content rows. Both write into child 1 of
     * scheduleContainer, so that child index is part of the layout contract. A null list leaves
     * the container untouched.
     */
    public final void bindSchedules(String tripType, ArrayList<Schedule> scheduleArr){
        if (scheduleArr != null) {
            if ("GRT".equals(tripType) || "GRP".equals(tripType)) {
                int arrSize = scheduleArr.size();
                LinearLayout schedule = (LinearLayout) scheduleContainer.getChildAt(1);
                schedule.removeAllViews();
                View scheduleItem;

                for (int j = 0; j < arrSize; j++) {
                    Schedule item = scheduleArr.get(j);

                    scheduleItem = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_schedule_item, schedule, false);
                    TextView day = (TextView) scheduleItem.findViewById(R.id.tv_each_schedule_day);
                    ImageView scheduleCircle = (ImageView) scheduleItem.findViewById(R.id.iv_schedule_circle);
                    TextView dayTitle = (TextView) scheduleItem.findViewById(R.id.tv_each_schedule_title_day);
                    TextView viewAllByDay = (TextView) scheduleItem.findViewById(R.id.tv_view_all_images_by_day);
                    TextView scheduleTitle = (TextView) scheduleItem.findViewById(R.id.tv_product_intro_schedule_title);
                    LinearLayout titleLayout = (LinearLayout) scheduleItem.findViewById(R.id.ll_content_part_item);
                    LinearLayout scheduleIntroContainer = (LinearLayout) scheduleItem.findViewById(R.id.ll_each_schedule_intro_container);

                    day.setText(item.getDay());

                    if (j == arrSize - 1) {
                        // Hide the divide line for final item and the circle
                        scheduleItem.findViewById(R.id.rl_schedule_divide_line).setVisibility(View.GONE);
                        scheduleCircle.setVisibility(View.GONE);
                    }

                    dayTitle.setText("第 " + item.getDay() + " 天");
                    // The tag holds the 1-based day number as a string, for example j = 0 gives
                    // "1". The click handler looks up imgMap with this tag, so the tag value must
                    // match the map's keys.
                    viewAllByDay.setTag(Integer.toString(j + 1));
                    viewAllByDay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TripDetailFragment.this.getActivity(), TWProdDetailActivity.class);
                            String key = v.getTag().toString();
                            // imgMap is read at click time, not at bind time. A missing map or a
                            // missing key sends a null imgArr to the detail screen.
                            Map<String, List<String>> imgMap = (Map<String, List<String>>) TripDetailFragment.this.getArguments().getSerializable("imgMap");
                            List<String> imgArr = null;

                            if (imgMap != null && imgMap.containsKey(key)) {
                                imgArr = imgMap.get(key);
                            }

                            intent.putExtra("imgArr", (Serializable) imgArr);
                            intent.putExtra("schedule", item);
                            startActivity(intent);
                        }
                    });

                    scheduleTitle.setText(ResourceHelper.fromHtml(htmlDecoder.toHtmlKeepingLinks(item.getTitle())));
                    scheduleTitle.setOnTouchListener(new LinkMovementMethodOverride());

                    if (item.getGroupPartsPreview() != null) {
                        List<OptionalSelect> mustSelects = item.getGroupPartsPreview().getMustSelects();
                        List<OptionalSelect> optionalSelects = item.getGroupPartsPreview().getOptionalSelects();
                        List<OptionalSelect> gifts = item.getGroupPartsPreview().getGiftDesc();

                        // The group block is shown only when at least one of the three lists is
                        // non-empty. Empty lists would otherwise leave a bare container.
                        if (!((mustSelects == null || mustSelects.size() == 0) && (optionalSelects == null || optionalSelects.size() == 0) && (gifts == null || gifts.size() == 0))) {
                            // only show the group info if we have at least one part
                            addOptionalSections("gift", gifts, titleLayout);
                            addOptionalSections("option", optionalSelects, titleLayout);
                            addOptionalSections("must", mustSelects, titleLayout);
                        } else {
                            titleLayout.setVisibility(View.GONE);
                        }
                    } else {
                        titleLayout.setVisibility(View.GONE);
                    }

                    List<String> meals = item.getMeals();
                    if (meals != null) {
                        for (int k = 0; k < meals.size(); k++) {
                            addTextLine(scheduleIntroContainer, meals.get(k));
                        }
                    }

                    String htl = item.getHtlDesc();
                    if (htl != null) {
                        htl = "住宿 " + htl;
                        addTextLine(scheduleIntroContainer, htl);
                    }
                    schedule.addView(scheduleItem);
                }
            } else {
                LinearLayout scheduleTitleLayout = (LinearLayout)scheduleContainer.getChildAt(1);
                scheduleTitleLayout.removeAllViews();

                // Unlike the timeline branch, this branch requires getContents() to be non-null
                // for every schedule.
                for (int i = 0; scheduleArr.size() > i; i++) {
                    Schedule item = scheduleArr.get(i);
                    boolean isTimeView = item.isTimeView();

                    View titleView = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_title_and_meal, scheduleTitleLayout, false);
                    TextView title = (TextView) titleView.findViewById(R.id.tv_product_intro_each_title);
                    title.setText(ResourceHelper.fromHtml(htmlDecoder.toHtmlKeepingLinks(item.getTitle())));
                    title.setOnTouchListener(new LinkMovementMethodOverride());

                    if (item.getMeals() != null) {
                        View mealLayout = titleView.findViewById(R.id.ll_schedule_meal_layout);
                        View meal = titleView.findViewById(R.id.tv_product_intro_each_meal);

                        mealLayout.setVisibility(View.VISIBLE);

                        String mealText = "";

                        for (int j = 0; j < item.getMeals().size(); j++) {
                            mealText += item.getMeals().get(j);
                            if (j != item.getMeals().size() - 1) {
                                // not add new line for last item
                                mealText += "\n";
                            }
                        }

                        ((TextView)meal).setText(mealText);
                    } else {
                        titleView.findViewById(R.id.ll_schedule_meal_layout).setVisibility(View.GONE);
                    }

                    scheduleTitleLayout.addView(titleView);

                    List<Content> contents = item.getContents();
                    
                    for (int j = 0; j < contents.size(); j++) {
                        Content content = contents.get(j);
                        View contentView = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_content, scheduleTitleLayout, false);
                        LinearLayout timeLayout = (LinearLayout)contentView.findViewById(R.id.ll_product_intro_time_content);
                        TextView startTime = (TextView)timeLayout.getChildAt(0);
                        View line = timeLayout.getChildAt(1);
                        TextView endTime = (TextView)timeLayout.getChildAt(2);
                        TextView content_value = (TextView)contentView.findViewById(R.id.tv_product_intro_each_content);
                        LinearLayout part = (LinearLayout)contentView.findViewById(R.id.ll_content_part_item);
                        View dash = contentView.findViewById(R.id.view_content_divide_line);

                        // When isTimeView is set, an empty time becomes INVISIBLE so the columns
                        // stay aligned. The connecting line is made visible only when an end time
                        // exists.
                        if (isTimeView) {
                            if (TextUtils.isEmpty(content.getStartTime())){
                                startTime.setVisibility(View.INVISIBLE);
                            } else {
                                startTime.setVisibility(View.VISIBLE);
                                startTime.setText(timeFormatter.convertDateFormat(content.getStartTime(), "HHmm", "HH:mm"));
                            }

                            if (TextUtils.isEmpty(content.getEndTime())) {
                                endTime.setVisibility(View.INVISIBLE);
                            } else {
                                line.setVisibility(View.VISIBLE);
                                endTime.setVisibility(View.VISIBLE);
                                endTime.setText(timeFormatter.convertDateFormat(content.getEndTime(), "HHmm", "HH:mm"));
                            }
                        } else {
                            timeLayout.setVisibility(View.GONE);
                        }

                        content_value.setText(ResourceHelper.fromHtml(htmlDecoder.toHtmlKeepingLinks(content.getProcContext())));
                        content_value.setOnTouchListener(new LinkMovementMethodOverride());

                        // add content group part data if it is not null
                        if (content.getGroupPart() != null){
                            // Parts are cleared before they are re-added. When getGroupPart is
                            // null, the part view keeps its layout default.
                            part.removeAllViews();
                            List<OptionalSelect> mustSelects = content.getGroupPart().getMustSelects();
                            List<OptionalSelect> optionalSelects = content.getGroupPart().getOptionalSelects();
                            List<OptionalSelect> gifts = content.getGroupPart().getGiftDesc();

                            if ((mustSelects == null || mustSelects.size() == 0) && (optionalSelects == null || optionalSelects.size() == 0) && (gifts == null || gifts.size() == 0)) {
                                part.setVisibility(View.GONE);
                            } else {
                                part.setVisibility(View.VISIBLE);
                                addOptionalSections("gift", gifts, part);
                                addOptionalSections("option", optionalSelects, part);
                                addOptionalSections("must", mustSelects, part);
                            }
                        }

                        if (j == contents.size() - 1) {
                            dash.setVisibility(View.GONE);
                        }

                        scheduleTitleLayout.addView(contentView);
                    }
                }
            }
        }
    }

    // build optional select parts
    public final void addOptionalSections(final String type, List<OptionalSelect> optionalsArr, LinearLayout layout) {
        if (optionalsArr != null && optionalsArr.size() > 0) {
            View optional;
            int drawable;
            final String title;

            if ("must".equals(type)) {
                drawable = R.drawable.bg_part_more_light_blue;
                title = "您可任選一項喜歡的活動行程";
            } else if ("option".equals(type)) {
                drawable = R.drawable.bg_part_more;
                title = "加購推薦，您可自行選擇安排";
            } else {
                drawable = R.drawable.bg_part_more_light_purple;
                title = "包含以下活動行程";
            }
            
            optional = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_optional_item, layout, false);
            TextView headTitle = (TextView) optional.findViewById(R.id.tv_each_optional_title_valnelor);
            LinearLayout optionals = (LinearLayout)optional.findViewById(R.id.ll_each_optional_items);
            LinearLayout headTitleLayout = (LinearLayout)optional.findViewById(R.id.ll_each_optional_titles);

            headTitle.setText(title);
            headTitleLayout.setBackgroundResource(drawable);

            View eachItem;
            // All items across every OptionalSelect in this section are flattened into three
            // parallel lists with equal lengths. The header click opens the "more" dialog with
            // these lists.
            final ArrayList<String> itemName = new ArrayList<>();
            final ArrayList<String> itemDesc = new ArrayList<>();
            final ArrayList<String> itemPrice = new ArrayList<>();

            for (int j = 0; j < optionalsArr.size(); j++) {
                OptionalSelect optionalSel = optionalsArr.get(j);
                eachItem = getActivity().getLayoutInflater().inflate(R.layout.part_product_intro_each_optional_select, optionals, false);
                TextView eachHead = (TextView) eachItem.findViewById(R.id.tv_each_head_title);
                LinearLayout eachItemData = (LinearLayout) eachItem.findViewById(R.id.ll_each_item_data);

                eachHead.setText(htmlDecoder.toTextWithNewlines(optionalSel.getTitle()));
                eachHead.setTypeface(null, Typeface.BOLD);

                List<Item> items = optionalSel.getItems();
                for (int i = 0; i < items.size(); i++) {
                    //create item view if only items size more than one
                    if (items.size() > 1) {
                        TextView itemView = new TextView(getContext());
                        itemView.setMaxLines(1);
                        itemView.setEllipsize(TextUtils.TruncateAt.END);
                        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        itemView.setText((i + 1) + " " + htmlDecoder.toTextWithNewlines(items.get(i).getName()));

                        eachItemData.addView(itemView);
                    }

                    // add the item data to array for dialog to show "more"
                    itemName.add(items.get(i).getName());
                    itemDesc.add(items.get(i).getDesc());

                    // A null price becomes "" so the price list stays index-aligned with names and
                    // descriptions.
                    if (items.get(i).getPrice() != null) {
                        itemPrice.add(items.get(i).getPrice());
                    } else {
                        itemPrice.add("");
                    }

                }
                optionals.addView(eachItem);
            }

            headTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripDetailFragment.this.openPartMoreDialog(title, itemName, itemDesc, itemPrice);
                }
            });

            layout.addView(optional);
        }
    }

    /**
     * Shows the dialog with parallel lists that must have equal length. The tag "partMore" names
     * the dialog in the fragment manager.
     */
    public final void openPartMoreDialog(String title, ArrayList<String> itemName, ArrayList<String> itemDesc, ArrayList<String> itemPrice) {
        PartMoreDialog partMore = new PartMoreDialog();
        partMore.setDetails(title, itemName, itemDesc, itemPrice, "tw");
        partMore.show(getFragmentManager(), "partMore");
    }

    /**
     * Appends one grey single-line ellipsized row. Every row except the first gets a dp7 top
     * margin, so the spacing depends on the parent's current child count.
     */
    public final void addTextLine(LinearLayout parent, String data) {
        TextView extra;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp7);

        if (parent.getChildCount() > 0) {
            params.setMargins(0, space, 0, 0);
        }
        
        extra = new TextView(getContext());
        extra.setLayoutParams(params);
        extra.setMaxLines(1);
        extra.setEllipsize(TextUtils.TruncateAt.END);
        extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        extra.setTextColor(textFormatter.getColor(getContext(), R.color.eztGray2));
        extra.setText(data);
        parent.addView(extra);
    }
}
