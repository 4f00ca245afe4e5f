package app.dialog2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.others.OperatingListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util2.ColorResolver;

/**
 * Shows either plain HTML text or a grouped list. Callers set either content or operatingInfos
 * before show.
 */
public class OperatingInfoDialog
        extends BaseDialogFragment
{
    public String title;
    public String content;
    public List<OperatingInfo> operatingInfos;

    public void setArgs(String title, String content)
    {
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_operating_and_service, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvOperateTitle);
        ScrollView sclContent = (ScrollView) rootView.findViewById(R.id.sclContent);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tvOperateNoti);
        ExpandableListView lvOperate = (ExpandableListView) rootView.findViewById(R.id.lvOperate);
        TextView tvConfirm = (TextView) rootView.findViewById(R.id.tvOperateOK);
        tvTitle.setText(title);
        // A null content switches to list mode, which requires operatingInfos to be non-null.
        if (content == null)
        {
            sclContent.setVisibility(View.GONE);
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<ArrayList<String>> itemList = new ArrayList<>();
            for (int i = 0; i < operatingInfos.size(); i++)
            {
                OperatingInfo operatingInfo = operatingInfos.get(i);
                titles.add(operatingInfo.getTitle());
                List<String> item = operatingInfo.getItems();
                ArrayList<String> itemChild = new ArrayList<>();
                for (int j = 0; j < item.size(); j++)
                {
                    itemChild.add(item.get(j));
                }
                itemList.add(itemChild);
            }
            lvOperate.setAdapter(new OperatingListAdapter(getActivity(), titles, itemList));
            lvOperate.setDivider(null);
            lvOperate.setSelected(false);
            // Before any group is expanded, getCount equals the group count, so this loop opens
            // every group once.
            for (int i = 0, count = lvOperate.getCount(); i < count; i++)
            {
                lvOperate.expandGroup(i);
            }
            // 将Group指示器置空
            lvOperate.setGroupIndicator(null);
            // Group and child clicks are consumed so the groups stay open and rows cannot be
            // selected.
            lvOperate.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l)
                {
                    return true;
                }
            });
            lvOperate.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
            {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l)
                {
                    return true;
                }
            });
            // List mode always caps the height, whatever the number of entries.
            limitHeight = true;
        }
        else
        {
            lvOperate.setVisibility(View.GONE);
            // Converted to HTML while keeping links, and made clickable by the movement method
            // below.
            tvContent.setText(ColorResolver.fromHtml(new HtmlEntityDecode().toHtmlKeepingLinks(content)));
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Caps the height when the text exceeds 10 blocks of 16 characters, for example 176
            // characters gives 11. Integer division means 160 to 175 characters do not cap.
            if (content.length() / 16 > 10)
            {
                limitHeight = true;
            }
        }
        tvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        FragmentTransaction trx = fragmentManager.beginTransaction();
        trx.add(this, tag);
        trx.commitAllowingStateLoss();
    }
}
