package app.dialog2;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util2.ColorResolver;

import com.valnelor.R;
import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows either titled sections from setDetails or a single HTML block from setTitleAndContent. It
 * sets isContentOverflow when the content is long.
 */
public class PartMoreDialog extends BaseDialogFragment {
    public String content, title;
    public LinearLayout contentLayout;
    public ArrayList<String> titles, tags, contents, subtitles;
    public HashMap<Integer, View> extraViews = new HashMap<>();
    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
    /**
     * titles, contents and subtitles are parallel lists; contents, and subtitles when given, need
     * at least as many entries as titles.
     */
    public void setDetails(String title, ArrayList<String> titles, ArrayList<String> contents,
                           ArrayList<String> subtitles, String contact) {
        this.title = title;
        this.titles = titles;
        this.contents = contents;
        this.subtitles = subtitles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 透明背景
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.dialog_part_more, container, false);
        //設置視圖
        TextView closeTv = v.findViewById(R.id.closeTv);
        TextView titleTv = v.findViewById(R.id.titleTv);
        contentLayout = v.findViewById(R.id.contentLayout);
        titleTv.setText(title != null? title : "");
        HtmlEntityDecode htmlDecode = new HtmlEntityDecode();
        if(titles != null) {
            int count = 0;
            for (int i = 0; i < titles.size(); i++) {
                View subcontextItem = inflater.inflate(R.layout.ac_product_intro_item_part_more, container, false);
                TextView itemTitle = subcontextItem.findViewById(R.id.contentIntroTitle);
                TextView itemContent = subcontextItem.findViewById(R.id.contentIntroContent);
                TextView itemSubtitle = subcontextItem.findViewById(R.id.contentIntroSubtitle);
                View line = subcontextItem.findViewById(R.id.line);

                // Divider on every section except the last.
                if (i < titles.size() - 1)
                    line.setVisibility(View.VISIBLE);
                itemTitle.setText(titles.get(i));
                itemContent.setText(ColorResolver.fromHtml(htmlDecode.toHtmlKeepingLinks(contents.get(i))));
                itemContent.setMovementMethod(LinkMovementMethod.getInstance());
                // subtitles may be null; an empty entry keeps that subtitle hidden.
                if (subtitles != null && !"".equals(subtitles.get(i))) {
                    itemSubtitle.setVisibility(View.VISIBLE);
                    itemSubtitle.setText(subtitles.get(i));
                }
                // Inserting at index i keeps sections in list order.
                contentLayout.addView(subcontextItem, i);
                count += itemContent.getText().length();
            }
            // Integer division by 20. A total decoded length of 220 gives 11, which is over 10, so
            // it overflows; 219 gives 10, which does not. More than two sections always overflow.
            if(titles.size() > 2 || count / 20 > 10) {
                isContentOverflow = true;
            }
        } else {
            // With titles null, content must be non-null, because its length is read below.
            View subcontextItem = inflater.inflate(R.layout.ac_product_intro_item_part_more, container, false);
            TextView itemTitle = subcontextItem.findViewById(R.id.contentIntroTitle);
            TextView itemContent = subcontextItem.findViewById(R.id.contentIntroContent);

            itemTitle.setVisibility(View.GONE);
            itemContent.setText(ColorResolver.fromHtml(htmlDecode.toHtmlKeepingLinks(content)));
            itemContent.setMovementMethod(LinkMovementMethod.getInstance());
            if(tags != null && tags.size() > 0) {
                LinearLayout chipGroup = subcontextItem.findViewById(R.id.chipGroup);
                chipGroup.setVisibility(View.VISIBLE);
                ColorResolver colorResolver = new ColorResolver();
                for(int i=0; i<tags.size(); i++) {
                    String tagName = tags.get(i);
                    View chip = inflater.inflate(R.layout.adapter_main_list_chip, container, false);
                    TextView chip05Tv = (TextView) chip.findViewById(R.id.chip05Tv);
                    chip05Tv.setText(tagName);
                    chip05Tv.setBackgroundResource(R.drawable.bg_chip_05);
                    chip05Tv.setTextColor(colorResolver.getColor(inflater.getContext(), R.color.text_color_01));
                    chipGroup.addView(chip);
                }
            }
            contentLayout.addView(subcontextItem, 0);
            // This branch measures the raw string, markup included, not the decoded text counted
            // in the section branch.
            if(content.length() / 20 > 10) {
                isContentOverflow = true;
            }
        }

        //有附加View
        if(extraViews.size() > 0) {
            // Keys are insertion indexes, and HashMap order is not sorted. Each key must not
            // exceed the current child count when its view is added, or addView throws
            // IndexOutOfBoundsException. A view that already has a parent also throws.
            for (int i : extraViews.keySet()) {
                contentLayout.addView(extraViews.get(i), i);
            }
        }

        //設置事件
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes on every pause, so the dialog never outlives leaving the screen.
        dismiss();
    }

    /**
     * Commit allows state loss, as in ConfirmDialogFragment; showing late does not throw, but the
     * dialog can be dropped on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
