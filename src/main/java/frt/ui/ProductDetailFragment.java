package frt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewStringToHtmlActivity;
import com.valnelor.product.vacation.frn.FRNProdFragmentAddPartActivity;
import com.valnelor.product.vacation.frn.model.prodinfo.AddPart;
import com.valnelor.product.vacation.frn.model.prodinfo.Scheduled;
import com.valnelor.product.vacation.frn.AddPartFragment;
import com.valnelor.product.vacation.frn.FRNProdDayFragment;
import com.valnelor.product.vacation.frt.EpRecommandFragment;
import com.valnelor.product.vacation.frt.FRTProdActivity;
import com.valnelor.product.vacation.frt.PromoProductFragment;
import com.valnelor.product.vacation.frt.model.EpRecommand;
import com.valnelor.product.vacation.frt.model.PromoProduct;
import com.valnelor.tool.common.HtmlEntityDecode;
import com.valnelor.tool.common.OperatingMessageActivity;
import com.valnelor.tool.others.LinkMovementMethodOverride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.ColorResolver;

public class ProductDetailFragment extends Fragment {

    public ViewGroup rootView;
    public FragmentManager fragmentManager;
    public String scheduleDesc;
    /**
     * Filled in onCreate; any of these may be null when the argument is missing, and each bind
     * method checks for that.
     */
    public ArrayList<Scheduled> scheduleds;
    public ArrayList<EpRecommand> recommands;
    public ArrayList<PromoProduct> promoProducts;
    public HashMap<String, ArrayList<String>> imgUrls;
    public AddPart addPart;
    /**
     * Chooses between listing add-ons inline (true) and a tappable section that opens a separate
     * screen (false).
     */
    public boolean addPartOpen = false;
    public LinearLayout scheduleSection;
    public LinearLayout scheduleContainer;
    public LinearLayout addPartSection;
    public LinearLayout addPartContainer;
    public LinearLayout recommandSection;
    public LinearLayout recommandContainer;
    public LinearLayout promoSection;
    public LinearLayout promoContainer;
    public TextView descriptionView;
    public LinearLayout expandButton;
    public TextView addPartHintView;

    public final void bindViews() {
        scheduleSection = (LinearLayout) rootView.findViewById(R.id.ll_area_prod_schedule);
        scheduleContainer = (LinearLayout) rootView.findViewById(R.id.ll_prod_detail_schedule_container);
        addPartSection = (LinearLayout) rootView.findViewById(R.id.ll_area_prod_addparts);
        addPartContainer = (LinearLayout) rootView.findViewById(R.id.ll_prod_detail_addparts_container);
        recommandSection = (LinearLayout) rootView.findViewById(R.id.ll_area_prod_recommands);
        recommandContainer = (LinearLayout) rootView.findViewById(R.id.ll_prod_detail_recommands_container);
        promoSection = (LinearLayout) rootView.findViewById(R.id.ll_area_prod_promoproducts);
        promoContainer = (LinearLayout) rootView.findViewById(R.id.ll_prod_detail_promos_container);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_schedule_description);
        expandButton = (LinearLayout) rootView.findViewById(R.id.ll_schedule_expand_btn);
        addPartHintView = (TextView) rootView.findViewById(R.id.tv_addpart_hint);
    }

    public final void bindAddPart() {
        // addPart.getParts() must not be null here; only an empty list is handled.
        if (addPart == null || addPart.getParts().size() <= 0) {
            addPartSection.setVisibility(View.GONE);
            return;
        }
        addPartHintView.setText(addPart.getHint());
        addPartSection.setVisibility(View.VISIBLE);
        addPartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FRTProdActivity) getActivity()).stopSlider();
                Intent intent = new Intent(getActivity(), FRNProdFragmentAddPartActivity.class);
                // Assumes getParts() returns an ArrayList, which this cast relies on.
                intent.putExtra("parts", (ArrayList<? extends Parcelable>) addPart.getParts());
                getActivity().startActivity(intent);
            }
        });
    }

    public final void bindOpenAddParts() {
        if (addPart == null || addPart.getParts().size() <= 0) {
            addPartContainer.setVisibility(View.GONE);
            return;
        }
        ArrayList<AddPart.Part> parts = (ArrayList<AddPart.Part>) addPart.getParts();
        addPartContainer.setVisibility(View.VISIBLE);
        // Repeats the emptiness check after the cast; the else branch hides the container again.
        if (parts != null && parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                if (fragmentManager.findFragmentByTag("addpart" + i) != null) {
                    continue;
                }
                Fragment fragment = new AddPartFragment();
                Bundle args = new Bundle();
                args.putParcelable("part", parts.get(i));
                fragment.setArguments(args);
                // Unlike schedules, these fragments are not put on the back stack; a tag that
                // already exists is kept, so a rebuilt view adds no duplicates.
                fragmentManager.beginTransaction()
                        .add(addPartContainer.getId(), fragment, "addpart" + i)
                        .commitAllowingStateLoss();
            }
        } else {
            addPartContainer.setVisibility(View.GONE);
        }
    }

    public final void bindRecommands() {
        if (recommands == null || recommands.size() <= 0) {
            recommandSection.setVisibility(View.GONE);
            return;
        }
        recommandSection.setVisibility(View.VISIBLE);
        for (int i = 0; i < recommands.size(); i++) {
            if (fragmentManager.findFragmentByTag("recommand" + i) != null) {
                continue;
            }
            Fragment fragment = new EpRecommandFragment();
            Bundle args = new Bundle();
            args.putParcelable("command", recommands.get(i));
            // Only the first recommendation is flagged isFirst; every other one gets an explicit
            // false.
            if (i == 0) {
                args.putBoolean("isFirst", true);
            } else {
                args.putBoolean("isFirst", false);
            }
            fragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .add(recommandContainer.getId(), fragment, "recommand" + i)
                    .commitAllowingStateLoss();
        }
    }

    public final void bindSchedules() {
        if (scheduleds == null || scheduleds.size() <= 0) {
            scheduleSection.setVisibility(View.GONE);
            return;
        }
        scheduleSection.setVisibility(View.VISIBLE);
        List<Scheduled> scheduledsList = scheduleds;
        int scheduledsSize = scheduledsList.size();

        // pop schedule blocks that are already on the back stack
        for (int i = 0; i < scheduledsSize; i++) {
            FRNProdDayFragment fragment = (FRNProdDayFragment)
                    fragmentManager.findFragmentByTag("frtScheduleBlock" + i);
            if (fragment != null) {
                fragmentManager.popBackStack("frtScheduleBlock" + i,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        for (int i = 0; i < scheduledsSize; i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ArrayList<String> ja_gi = new ArrayList<String>();
            // Images are keyed by 1-based day strings, so index 0 looks up "1". A missing key
            // gives an empty list, never null.
            if (imgUrls != null && imgUrls.get("" + (i + 1)) != null) {
                ja_gi = imgUrls.get("" + (i + 1));
            }
            FRNProdDayFragment fragment = new FRNProdDayFragment();
            Bundle args = new Bundle();
            args.putParcelable("scheduleds", scheduledsList.get(i));
            args.putStringArrayList("imgArr", ja_gi);

            // With a single schedule, that block gets both firstItem and lastItem set to true.
            if (i != scheduledsSize - 1) {
                args.putBoolean("lastItem", false);
            } else {
                args.putBoolean("lastItem", true);
            }
            if (i == 0) {
                args.putBoolean("firstItem", true);
            } else {
                args.putBoolean("firstItem", false);
            }
            fragment.setArguments(args);
            ft.addToBackStack("frtScheduleBlock" + i);
            ft.add(scheduleContainer.getId(), fragment, "frtScheduleBlock" + i)
                    .commitAllowingStateLoss();
        }
    }

    public final void bindPromos() {
        if (promoProducts == null || promoProducts.size() <= 0) {
            promoSection.setVisibility(View.GONE);
            return;
        }
        promoSection.setVisibility(View.VISIBLE);
        for (int i = 0; i < promoProducts.size(); i++) {
            if (fragmentManager.findFragmentByTag("promo" + i) != null) {
                continue;
            }
            Fragment fragment = new PromoProductFragment();
            Bundle args = new Bundle();
            args.putParcelable("promo", promoProducts.get(i));
            // Only the last promo gets isFinal; the others omit the key.
            if (i == promoProducts.size() - 1) {
                args.putBoolean("isFinal", true);
            }
            fragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .add(promoContainer.getId(), fragment, "promo" + i)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleDesc = getArguments().getString("scheduleDesc");
        scheduleds = getArguments().getParcelableArrayList("scheduleds");
        addPart = (AddPart) getArguments().getParcelable("addPart");
        addPartOpen = getArguments().getBoolean("addPartOpen", false);
        recommands = getArguments().getParcelableArrayList("epRecommands");
        promoProducts = getArguments().getParcelableArrayList("promoProducts");
        imgUrls = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("imgUrls");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.product_detail_root_view, container, false);
        // Must be assigned before the bind methods below, since they all use fragmentManager.
        fragmentManager = getChildFragmentManager();
        bindViews();
        if (scheduleDesc != null && scheduleDesc.length() > 0) {
            final HtmlEntityDecode decoder = new HtmlEntityDecode();
            final String html = decoder.toHtmlKeepingLinks(scheduleDesc);
            // Maximum lines are lifted first so that getLineCount in the posted check counts the
            // full text, not a clipped one.
            descriptionView.setMaxLines(Integer.MAX_VALUE);
            // Descriptions with images or tables show a placeholder, because a TextView cannot
            // render them.
            if (decoder.hasImageOrTable(scheduleDesc)) {
                descriptionView.setText("點擊詳情查看完整圖文內容");
            } else {
                descriptionView.setText(ColorResolver.fromHtml(html));
            }
            descriptionView.setOnTouchListener(new LinkMovementMethodOverride());
            // The line count is only valid after layout, so the check runs in a posted runnable.
            descriptionView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = descriptionView.getLineCount();
                    // Rich content opens in a web view. Plain text over 5 lines opens in a text
                    // screen. Five lines or fewer hides the expand button.
                    if (decoder.hasImageOrTable(scheduleDesc)) {
                        descriptionView.setMaxLines(5);
                        expandButton.setVisibility(View.VISIBLE);
                        expandButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent it = new Intent(getActivity(), WebViewStringToHtmlActivity.class);
                                it.putExtra("htmlData", scheduleDesc);
                                it.putExtra("title", "行程特色");
                                startActivity(it);
                            }
                        });
                    } else if (lineCount > 5) {
                        descriptionView.setMaxLines(5);
                        expandButton.setVisibility(View.VISIBLE);
                        expandButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), OperatingMessageActivity.class);
                                intent.putExtra("title", "行程特色");
                                intent.putExtra("content", scheduleDesc);
                                startActivity(intent);
                            }
                        });
                    } else {
                        expandButton.setVisibility(View.GONE);
                    }
                }
            });
        } else
            descriptionView.setVisibility(View.GONE);

        bindSchedules();

        // Inline add-ons and the launcher section are alternatives; only one of them is bound.
        if (addPartOpen) {
            bindOpenAddParts();
        } else {
            bindAddPart();
        }

        bindRecommands();
        bindPromos();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager height is measured from the detail wrapper after the current message, once the
        // children have a chance to lay out. The host must be FRTProdActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int h = ((FRTProdActivity) getActivity()).measureChildrenHeight(R.id.ll_detail_container_wrapper);
                ((FRTProdActivity) getActivity()).adjustPagerHeightDelayed(h);
            }
        }, 0L);
    }
}
