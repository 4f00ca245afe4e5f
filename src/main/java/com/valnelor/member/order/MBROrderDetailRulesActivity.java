package com.valnelor.member.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.member.order.model.prodInfo.RemarkRules;
import com.valnelor.tool.common.HtmlEntityDecode;

import java.util.ArrayList;

/**
 * Lists RemarkRules passed under "detail", with "titleName" as the screen title.
 */
public class MBROrderDetailRulesActivity extends Activity {

    LinearLayout detailLy;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    /**
     * Every menu item closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbr_order_rules);

        detailLy = (LinearLayout) findViewById(R.id.mbr_order_detail_rules_layout);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        setTitle(titleName);
        getActionBar().setLogo(R.color.transparent);

        // This throws NullPointerException if "detail" is absent. Each caller here passes a
        // non-empty list.
        ArrayList<RemarkRules> rules = intent.getParcelableArrayListExtra("detail");

        int itemSize = rules.size();
        for (int i = 0; i < itemSize; i++) {
            RemarkRules obj = rules.get(i);
            String title = obj.getTitle();
            String desc = obj.getDesc();

            detailLy.addView(setRulesView(i, title, desc));
        }
    }

    /**
     * Builds one rule block. The first block has no divider, and the description has HTML entities
     * decoded.
     */
    private View setRulesView(int i, String title, String desc) {
        View fl = getLayoutInflater().inflate(R.layout.view_mbr_ticket_detail_rules, detailLy, false);
        TextView ruleTitle = (TextView) fl.findViewById(R.id.mbr_order_rules_title);
        TextView ruleDesc = (TextView) fl.findViewById(R.id.mbr_order_rules_desc);
        View line = fl.findViewById(R.id.mbr_order_rules_group_dashline);

        if (i == 0) {
            line.setVisibility(View.GONE);
        }
        ruleTitle.setText(title);

        ruleDesc.setText(new HtmlEntityDecode().htmlToString(desc));
        return fl;
    }
}
