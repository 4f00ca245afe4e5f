package app.pager;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.R;
import com.valnelor.product.sight.AttractionDetailActivity;
import com.valnelor.tool.common.HtmlEntityDecode;

import util.CompatUtil;

/**
 * Shows the attraction description as HTML with clickable links; expects a "desc" string in its
 * arguments, set by AttractionPagerAdapter.
 */
public class AttractionDescFragment extends Fragment{

    public String description;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //利用 getArguments() 取出Bundle的資料
        Bundle bundle = getArguments();
        // A missing "desc" leaves description null, which onCreateView then passes to
        // toHtmlKeepingLinks.
        description = bundle.getString("desc");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //以外部XML檔載入View
        View myFragmentView = inflater.inflate(R.layout.fragment_attraction_desc, container, false);
        TextView descView = (TextView)myFragmentView.findViewById(R.id.AttractionDetail001_desc);
        HtmlEntityDecode hed = new HtmlEntityDecode();

        // The converted HTML is trimmed before parsing so stray leading or trailing whitespace
        // does not add blank lines above or below the text.
        descView.setText(CompatUtil.fromHtml(hed.toHtmlKeepingLinks(description).trim()));
        descView.setMovementMethod(LinkMovementMethod.getInstance());

    return myFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // A zero delay still defers the height request to a later message loop pass, after the
        // current visibility change finishes; getActivity() must be an AttractionDetailActivity by
        // then, unless the fragment has been detached, in which case the task does nothing.
        new Handler().postDelayed(new Runnable() {
            int viewIndex;
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                //要取元件ＩＤ的ＨＥＩGHT
                viewIndex = R.id.AttractionDetail001_image1;
                //在做PAGER ＵＩ
                int height= ((AttractionDetailActivity)getActivity()).getViewHeight(viewIndex);
                //在做PAGER 滑動
                ((AttractionDetailActivity)getActivity()).scheduleHeight( height );
            }
        }, 0);
    }

}
