package app.pager;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.sight.AttractionDetailActivity;
import com.valnelor.product.sight.model.AttractionDetailModel;
import com.valnelor.tool.common.HtmlEntityDecode;

import util.CompatUtil;

/**
 * Shows phone, address, website, expense, opening hours and traffic for an attraction, read from
 * the "basicInfo" Serializable argument.
 */
public class AttractionInfoFragment extends Fragment {

    public AttractionDetailModel.BasicInfo basicInfo;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //利用 getArguments() 取出Bundle的資料
        Bundle bundle = getArguments();
        // The cast assumes the adapter stored an AttractionDetailModel.BasicInfo under
        // "basicInfo"; any other type throws ClassCastException here.
        basicInfo = (AttractionDetailModel.BasicInfo) bundle.getSerializable("basicInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //以外部XML檔載入View
        View myFragmentView = inflater.inflate(R.layout.fragment_attraction_info, container, false);

        HtmlEntityDecode hed = new HtmlEntityDecode();

        TextView tel = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_tel);
        TextView addr = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_addr);
        TextView website = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_website);

        TextView expense = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_expense);
        TextView openHours = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_openHours);
        TextView traffic = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_traffic);
        LinearLayout expenseLayout = (LinearLayout) myFragmentView.findViewById(R.id.AttractionDetail001_expense_layout);
        LinearLayout openHoursLayout = (LinearLayout) myFragmentView.findViewById(R.id.AttractionDetail001_openHours_layout);
        LinearLayout trafficLayout = (LinearLayout) myFragmentView.findViewById(R.id.AttractionDetail001_traffic_layout);

        // Every getter below is compared with equals(""), so a null field throws a
        // NullPointerException instead of showing the placeholder.
        if(basicInfo.getTel().equals(""))
            tel.setText("電話  - -");
        else
            tel.setText("電話  "+basicInfo.getTel());

        if(basicInfo.getAddr().equals(""))
            addr.setText("地址  - -");
        else
            addr.setText("地址  "+basicInfo.getAddr());

        // An empty website shows "- -"; otherwise the URL is wrapped in an anchor so
        // LinkMovementMethod can open it on tap.
        if(basicInfo.getWebsite().equals("")){
            website.setText("- -");}
        else{
            website.setText(CompatUtil.fromHtml("<a href=\""+basicInfo.getWebsite()+"\">"+basicInfo.getWebsite()+"</a>" ));
            website.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Empty expense, opening hours or traffic hide their whole row rather than showing a
        // placeholder, unlike phone, address and website.
        if(basicInfo.getExpense().equals("")){
            expenseLayout.setVisibility(View.GONE);
        }else{
            // toHtmlKeepingLinks keeps anchors in the text, so the movement method is set to make
            // them tappable.
            expense.setText(CompatUtil.fromHtml(hed.toHtmlKeepingLinks(basicInfo.getExpense())));
            expense.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if(basicInfo.getOpenHours().equals("")){
            openHoursLayout.setVisibility(View.GONE);
        }else{
            openHours.setText(CompatUtil.fromHtml(hed.toHtmlKeepingLinks(basicInfo.getOpenHours())));

            openHours.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if(basicInfo.getTraffic().equals("")){
            trafficLayout.setVisibility(View.GONE);
        }else{
            traffic.setText(CompatUtil.fromHtml(hed.toHtmlKeepingLinks(basicInfo.getTraffic())));
            traffic.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return myFragmentView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser)
            return;
        // Same deferred height request as the description page, but measured from the image2 view.
        new Handler().postDelayed(new Runnable() {
            int viewIndex;
            @Override
            public void run() {
                //要取元件ＩＤ的ＨＥＩGHT
                viewIndex = R.id.AttractionDetail001_image2;
                AttractionDetailActivity activity = (AttractionDetailActivity)getActivity();
                if(activity == null)
                    return;
                //在做PAGER ＵＩ
                int height= activity.getViewHeight(viewIndex);
                //在做PAGER 滑動
                activity.scheduleHeight( height );
            }
        }, 0);
    }
}
