package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util2.ColorResolver;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.product.vacation.traveltw.model.prodinfo.Intro;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.OperatingMessageActivity;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists product intro sections from the "intros" argument, then one work-notice block built from
 * "rmdInfo".
 */
public class IntroListFragment extends Fragment {

    public List<Intro> intros = new ArrayList<Intro>();
    public List<Intro> rmdIntros = new ArrayList<Intro>();

    public LinearLayout introContainer;

    public IntroListFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.tw_intro_list_fragment, container, false);

        intros = getArguments().getParcelableArrayList("intros");
        rmdIntros = getArguments().getParcelableArrayList("rmdInfo");
        introContainer = (LinearLayout)rootView.findViewById(R.id.tw_intro_list);

        addIntros();
        addWorkNotice();

        return rootView;
    }



    public final void addIntros() {
        if (intros == null)
            return;

        // Each intro either links to a full-page view or is clamped to 5 lines with a detail link.
        for (int i = 0; i < intros.size(); ++i) {

            final Intro intro = intros.get(i);
            final View introView = getActivity().getLayoutInflater().inflate(R.layout.tw_interface_intro, introContainer, false);
            TextView title = (TextView)introView.findViewById(R.id.txtIntroTitle);
            final TextView desc = (TextView)introView.findViewById(R.id.txtIntroDesc);

            final LinearLayout moreDetail = (LinearLayout)introView.findViewById(R.id.llIntroMoreDetail);

            final String tx =intro.getTitle();
            title.setText(tx);
            desc.setText(ColorResolver.toHtml(new HtmlEntityDecode().toHtmlKeepingLinks(intro.getDesc())));

            desc.setOnTouchListener(new LinkMovementMethodOverride());

            // Posted so the check runs after layout; getLineCount() is only meaningful once the
            // TextView has been measured.
            desc.post(new Runnable() {
                @Override
                public void run() {
                    // Descriptions with images or tables are not shown inline; a placeholder line
                    // and a link to the HTML page appear instead.
                    if (new HtmlEntityDecode().hasImageOrTable(intro.getDesc())) {
                        desc.setText("點選詳情查看完整圖文內容");
                        moreDetail.setVisibility(View.VISIBLE);
                        moreDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(getContext(), WebViewStringToHtmlActivity.class);
                                intent.putExtra("htmlData", intro.getDesc());
                                intent.putExtra("title", tx);
                                startActivity(intent);
                            }
                        });
                        return;
                    }
                    if (desc.getLineCount() > 5) {
                        desc.setMaxLines(5);
                        moreDetail.setVisibility(View.VISIBLE);
                        moreDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(getContext(), OperatingMessageActivity.class);
                                intent.putExtra("content", intro.getDesc());
                                intent.putExtra("title", tx);
                                startActivity(intent);
                            }
                        });
                    } else {
                        moreDetail.setVisibility(View.GONE);
                    }
                }
            });

            introContainer.addView(introView);

        }

    }
    public final void addWorkNotice(){
        if(rmdIntros==null || rmdIntros.isEmpty()){
            return;
        }
        // rmdIntros is checked for null and emptiness before get(0).
        Intro intro=rmdIntros.get(0);
        final View introView = getActivity().getLayoutInflater().inflate(R.layout.tw_interface_intro, introContainer, false);
        TextView title = (TextView)introView.findViewById(R.id.txtIntroTitle);
        TextView desc = (TextView)introView.findViewById(R.id.txtIntroDesc);

        final String tx ="作業說明";
        final LinearLayout moreDetail = (LinearLayout)introView.findViewById(R.id.llIntroMoreDetail);
        // The work notice block hides the layout's extra more-section.
        introView.findViewById(R.id.llTmpIntroMore).setVisibility(View.GONE);

        // The first notice's title goes above its description on a separate line, joined by an
        // HTML line break.
        String content=intro.getTitle()+"<br>" +new HtmlEntityDecode().toHtmlKeepingLinks(intro.getDesc());


        title.setText(tx);
        desc.setText(ColorResolver.toHtml(content));

        desc.setOnTouchListener(new LinkMovementMethodOverride());

        // A detail link appears only when there is more than one notice, and it opens the whole
        // list, not only the first entry.
        if(rmdIntros.size()>1){
            moreDetail.setVisibility(View.VISIBLE);
            moreDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(), OperatingMessageActivity.class);
                    intent.putExtra("title", tx);
                    intent.putExtra("rmdIntros",(Serializable) rmdIntros);
                    startActivity(intent);
                }
            });
        }else{
            moreDetail.setVisibility(View.GONE);
        }

        introContainer.addView(introView);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public static List getRmdIntros(IntroListFragment target) {
        return target.rmdIntros;
    }

}
