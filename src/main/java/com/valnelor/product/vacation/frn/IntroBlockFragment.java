package com.valnelor.product.vacation.frn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.product.vacation.frn.model.prodinfo.Intro;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.OperatingMessageActivity;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.io.Serializable;
import java.util.List;

import app.util2.ColorResolver;

/**
 * One block in the outline list. The last block shows operating info. Other blocks show an intro,
 * either as decoded HTML or as plain text collapsed to five lines.
 */
public class IntroBlockFragment extends Fragment {

    public ViewGroup rootView;

    public Intro intro;
    public List<OperatingInfo> operatingInfos;
    public Boolean isLastItem;
    public Boolean isFirstItem;
    public int paddingTop;
    public int paddingBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intro = getArguments().getParcelable("intro");
        operatingInfos = getArguments().getParcelableArrayList("operatingInfo");
        // A missing key reads as false, and the Boolean fields are auto-unboxed in onCreateView.
        isLastItem = getArguments().getBoolean("isLastItem");
        isFirstItem = getArguments().getBoolean("isFirstItem");
        paddingTop = getResources().getDimensionPixelSize(R.dimen.line_height);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.w_padding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.vacation_frn_widget_intro_block,
                container, false);

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        TextView titleTxt = (TextView) rootView.findViewById(R.id.block_title_text);
        final TextView descTxt = (TextView) rootView.findViewById(R.id.block_desc_text);
        LinearLayout operatingLayout = (LinearLayout) rootView.findViewById(R.id.operating_setting_layout);
        final LinearLayout operatingButton = (LinearLayout) rootView.findViewById(R.id.operating_more_button);
        View divider = (View) rootView.findViewById(R.id.divider);

        final HtmlEntityDecode decode = new HtmlEntityDecode();
        final ColorResolver colorResolver = new ColorResolver();

        // A block that is both first and last ends with the last-item padding, because the check
        // below overwrites this one.
        if (isFirstItem) {
            rootLayout.setPadding(rootLayout.getPaddingLeft(), paddingTop, rootLayout.getPaddingRight(), 0);
        }

        if (isLastItem) {
            rootLayout.setPadding(rootLayout.getPaddingLeft(), 0, rootLayout.getPaddingRight(), paddingBottom);
            divider.setVisibility(View.GONE);
            descTxt.setVisibility(View.GONE);
            operatingLayout.setVisibility(View.VISIBLE);
            titleTxt.setText("作業說明");
            if (operatingInfos != null && operatingInfos.size() >= 1) {
                OperatingInfo operatingInfo = operatingInfos.get(0);
                List<String> items = operatingInfo.getItems();

                TextView titleText = (TextView) rootView.findViewById(R.id.description_tag_text);
                titleText.setText(operatingInfo.getTitle());

                LinearLayout itemLayout = (LinearLayout) rootView.findViewById(R.id.operating_item_list);

                // Null or empty items are skipped, and the add index counts only the items added.
                int addIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i).length() > 0) {
                        String temp = decode.decodeEntities(items.get(i));

                        LinearLayout linearLayout = new LinearLayout(rootView.getContext());
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        TextView bulletView = new TextView(rootView.getContext());
                        bulletView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        bulletView.setTextColor(colorResolver.getColor(getContext(), R.color.outline_text_item));
                        bulletView.setText(" •  ");

                        TextView textView = new TextView(rootView.getContext());
                        CharSequence message = ColorResolver.fromHtml(temp);
                        textView.setLineSpacing(ApplicationController.getInstance().getResources().getDimension(R.dimen.w_padding_half), 1f);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setTextColor(colorResolver.getColor(getContext(), R.color.outline_text_item));
                        textView.setText(message);
                        textView.setOnTouchListener(new LinkMovementMethodOverride());
                        textView.setEllipsize(TextUtils.TruncateAt.END);

                        linearLayout.addView(bulletView, 0);
                        linearLayout.addView(textView, 1);
                        itemLayout.addView(linearLayout, addIndex++);
                    }

                }

                // Passes the operating info list itself, not the content string, to the detail
                // screen.
                setOperatingClick(operatingButton, "作業說明", "", true);
            } else {
                operatingButton.setVisibility(View.GONE);
            }

        } else if (intro == null) {
            rootLayout.setVisibility(View.GONE);
        } else {
            final String title = intro.getTitle();
            String desc = decode.decodeEntities(intro.getDesc());
            // Text that is only "<br/>" tags or whitespace counts as empty, and the block is
            // hidden.
            String checkEmptyDesc = desc.replace("<br/>", "").trim();


            // HTML descriptions have their images stripped for the preview. If no markup is left
            // after that, a tap-for-details hint replaces the text. The button opens the full
            // unstripped HTML.
            if (decode.containsHtml(intro.getDesc())) {
                titleTxt.setText(title);
                descTxt.setOnTouchListener(new LinkMovementMethodOverride());
                String orginDes = decode.decodeBeforeImage(this.intro.getDesc());
                if(new HtmlEntityDecode().containsHtml(orginDes)){
                    descTxt.setText(ColorResolver.fromHtml(new HtmlEntityDecode().decodeEntities(orginDes)));
                    descTxt.setMaxLines(5);
                }
                else{
                    descTxt.setText("點擊詳情查看完整圖文內容");
                }
                setHtmlClick(operatingButton, title, this.intro.getDesc());
            } else if (checkEmptyDesc.equals("")) {
                rootLayout.setVisibility(View.GONE);

            } else {
                titleTxt.setText(title);
                descTxt.setText(ColorResolver.fromHtml(new HtmlEntityDecode().decodeEntities(desc)));
                descTxt.setOnTouchListener(new LinkMovementMethodOverride());

                // 超過五行時收合，並開放點擊查看完整內容
                descTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        if (descTxt.getLineCount() > 5) {
                            descTxt.setMaxLines(5);
                            setOperatingClick(operatingButton, title, intro.getDesc(), false);
                        } else {
                            operatingButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        return rootView;
    }

    /**
     * When show is true the operating info list is sent, cast to Serializable, and content is
     * ignored. Otherwise the content string is sent.
     */
    public final void setOperatingClick(LinearLayout operatingButton, final String title, final String content, final Boolean show) {
        operatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OperatingMessageActivity.class);
                intent.putExtra("title", title);
                if (show) {
                    intent.putExtra("operating", (Serializable) operatingInfos);
                } else {
                    intent.putExtra("content", content);
                }
                startActivity(intent);
            }
        });
    }

    public final void setHtmlClick(LinearLayout operatingButton, final String title, final String htmlData) {
        operatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewStringToHtmlActivity.class);
                intent.putExtra("htmlData", htmlData);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }
}
