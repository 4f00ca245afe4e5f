package com.valnelor.tool.common;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Intro;
import com.valnelor.tool.others.OperatingSpaceListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util2.ColorResolver;

public class OperatingMessageActivity extends BaseActivity {

    public String title;

    public ScrollView scrollView;
    public TextView contentText;
    public ExpandableListView expandListView;

    public String content;
    public List<OperatingInfo> operatingInfos;
    public List<Intro> rmdIntros;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // Each extra may be missing, in which case the field is null. refreshContent picks which
        // view to show based on which fields are set.
        operatingInfos = (List<OperatingInfo>) getIntent().getSerializableExtra("operating");
        rmdIntros = (List<Intro>) getIntent().getSerializableExtra("rmdIntros");

        if (title != null && title.length() > 0) {
            initToolbar(title);
        }

        // init must run before refreshContent, because refreshContent uses the views that init
        // looks up.
        init();
        refreshContent();
    }


    public final void refreshContent() {

        // When there is no HTML content, the expandable list is shown in place of the scroll view.
        // Operating infos take precedence over rmdIntros. If neither is present, the adapter gets
        // empty lists.
        if (content == null) {
            scrollView.setVisibility(View.GONE);
            ArrayList<String> groupList = new ArrayList<>();
            ArrayList<ArrayList<String>> itemList = new ArrayList<>();

            boolean avoidHtml = true;

            if (operatingInfos != null && operatingInfos.size() > 0) {
                for (int i = 0; i < operatingInfos.size(); i++) {
                    OperatingInfo info = operatingInfos.get(i);
                    groupList.add(info.getTitle());
                    List<String> items = info.getItems();
                    ArrayList<String> children = new ArrayList<>();
                    for (int j = 0; j < items.size(); j++) {
                        children.add(items.get(j));
                    }
                    itemList.add(children);
                }
            } else if (rmdIntros != null && rmdIntros.size() > 0) {
                for (int i = 0; i < rmdIntros.size(); i++) {
                    Intro intro = rmdIntros.get(i);
                    groupList.add(intro.getTitle());
                    ArrayList<String> children = new ArrayList<>();
                    children.add(intro.getDesc());
                    itemList.add(children);
                }
                // Intro descriptions are passed with avoidHtml set to false, whereas operating
                // items keep it true.
                avoidHtml = false;

            }

            OperatingSpaceListAdapter adapter = new OperatingSpaceListAdapter(this, groupList, itemList, avoidHtml);
            expandListView.setAdapter(adapter);
            expandListView.setDivider(null);
            expandListView.setSelected(false);
            // Every group is expanded up front. The click listeners below return true, which
            // consumes the clicks, so groups cannot be collapsed and children do nothing when
            // tapped.
            for (int i = 0, count = expandListView.getCount(); i < count; i++) {
                expandListView.expandGroup(i);
            }

            expandListView.setGroupIndicator(null);
            expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                    return true;
                }
            });

            expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                    return true;
                }
            });
        } else {
            expandListView.setVisibility(View.GONE);
            HtmlEntityDecode entityDecode = new HtmlEntityDecode();
            // Anchors survive the conversion, and LinkMovementMethod makes them tappable in the
            // TextView.
            String message = entityDecode.toHtmlKeepingLinks(content);

            CharSequence spannedContent = ColorResolver.fromHtml(message);
            contentText.setText(spannedContent);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final void init() {
        scrollView = findViewById(R.id.scrollView);
        contentText = findViewById(R.id.contentText);
        expandListView = findViewById(R.id.expandListView);
    }
}
