package frt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util2.NumberFormatter;
import app.util2.WebUrlBuilder;

import com.valnelor.R;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.product.vacation.frn.IntroBlockFragment;
import com.valnelor.product.vacation.frn.model.prodinfo.Installment;
import com.valnelor.product.vacation.frn.model.prodinfo.Intro;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;
import com.valnelor.product.vacation.frt.FRTProdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the price, installment plans and intro blocks passed in through the arguments; the
 * installment list is read under the key "installment".
 */
public class ProductInfoFragment extends Fragment
{

    public LinearLayout emptyLayout;

    public LinearLayout outlineLayout;
    public List<OperatingInfo> operatingInfos;
    public List<Intro> intros;

    public int price = 0;
    public TextView priceText;
    public LinearLayout installmentLayout;
    public LinearLayout installmentContainer;
    public ViewGroup container;
    public LinearLayout creditCardLayout;

    public NumberFormatter priceFormatter = new NumberFormatter();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A missing "price" gives 0, and bindInstallments then hides the whole installment
        // section.
        price = getArguments().getInt("price", 0);
        getArguments().getParcelableArrayList("installments");

        // Either list may be null; the empty layout appears only when both are null.
        operatingInfos = getArguments().getParcelableArrayList("operatingInfos");
        intros = getArguments().getParcelableArrayList("intros");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_product_info, container, false);

        bindViews();

        // 底部說明
        if (intros == null && operatingInfos == null)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            addOutlineBlocks();

        priceText.setText(priceFormatter.formatNumber(price));
        bindInstallments();

        return this.container;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Posting with a zero delay runs the measurement after the current message, once this
        // page's views have had a chance to lay out. The host activity must be an FRTProdActivity
        // or the cast fails.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int height = ((FRTProdActivity) getActivity()).measureChildrenHeight(
                        R.id.scrollContainer);
                ((FRTProdActivity) getActivity()).adjustPagerHeightDelayed(height);
            }
        }, 0);
    }

    public final void bindViews()
    {
        outlineLayout = (LinearLayout) container.findViewById(R.id.outlineLayout);
        emptyLayout = (LinearLayout) container.findViewById(R.id.emptyLayout);
        priceText = (TextView) container.findViewById(R.id.priceText);
        creditCardLayout = (LinearLayout) container.findViewById(R.id.creditCardLayout);
        installmentLayout = (LinearLayout) container.findViewById(R.id.installmentLayout);
        installmentContainer = (LinearLayout) container.findViewById(R.id.installmentContainer);
    }

    // 底部說明
    public final void addOutlineBlocks()
    {
        // There is always one block more than the intro count; the extra last block carries the
        // operating info. With 3 intros, blocks 0 to 3 are added.
        int introCount = intros != null ? intros.size() : 0;

        // Blocks left from an earlier pass are popped by tag first, so calling this again does not
        // stack duplicate blocks in outlineLayout.
        for (int i = 0; i < introCount + 1; i++)
        {
            IntroBlockFragment introBlockFragment =
                    (IntroBlockFragment) getChildFragmentManager().findFragmentByTag(
                            "frnOutlineBlock" + i);

            if (introBlockFragment != null)
                getChildFragmentManager().popBackStack("frnOutlineBlock" + i,
                                                       FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        for (int i = 0; i < introCount + 1; i++)
        {
            Fragment introBlock = new IntroBlockFragment();

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Intro intro = null;
            ArrayList<OperatingInfo> operatingInfo = null;
            boolean isLastBlock = false;
            if (i < introCount)
            {
                intro = intros.get(i);
                isLastBlock = false;
            } else if (i == introCount)
            {
                // When operatingInfos is null the last block still gets added, with no intro and
                // no operating info, and it is not marked as the last item.
                if (operatingInfos != null)
                {
                    // The raw cast needs the stored list to be an ArrayList, which holds for lists
                    // read from a Bundle.
                    operatingInfo = (ArrayList) operatingInfos;
                    isLastBlock = true;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("intro", intro);
            bundle.putParcelableArrayList("operatingInfo", operatingInfo);
            bundle.putBoolean("isLastItem", isLastBlock);
            // The receiving block reads these exact keys: "intro", "operatingInfo", "isLastItem"
            // and "isFirstItem".
            bundle.putBoolean("isFirstItem", i == 0);
            introBlock.setArguments(bundle);

            // Each block gets its own back stack entry named after its tag, which is what the
            // popBackStack loop above looks up.
            ft.addToBackStack("frnOutlineBlock" + i);

            // State loss is allowed so the commit does not throw if this runs after the state has
            // been saved.
            ft.add(outlineLayout.getId(), introBlock, "frnOutlineBlock" + i).commitAllowingStateLoss();

        }
    }

    public final void bindInstallments()
    {
        ArrayList<Installment> installments = getArguments().getParcelableArrayList("installment");
        // A price of 0 or less hides installments even when plans exist.
        if (installments == null || price <= 0)
        {
            installmentLayout.setVisibility(View.GONE);
        } else
        {
            installmentLayout.setVisibility(View.VISIBLE);
            // Rows are cleared first so a second bind does not append duplicate rows.
            installmentContainer.removeAllViews();
            for (int i = 0; i < installments.size(); i++)
            {
                Installment in = installments.get(i);

                View v = getActivity().getLayoutInflater().inflate(R.layout.item_installment,
                                                                   installmentContainer,
                                                                   false);

                TextView periodText = (TextView) v.findViewById(R.id.periodText);
                TextView rateText = (TextView) v.findViewById(R.id.rateText);
                TextView priceText = (TextView) v.findViewById(R.id.installmentPriceText);

                periodText.setText(in.getInstallment() + "");
                // The period number goes in its own view, and this text follows it to form the
                // rest of the row.
                rateText.setText(" 期 " + in.getRate() + " 利率，每期 ");
                priceText.setText(priceFormatter.formatNumber(in.getPrice()));
                installmentContainer.addView(v);
            }

            creditCardLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((FRTProdActivity) getActivity()).stopSlider();
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("parent", "creditcard");
                    intent.putExtra("title", "信用卡特惠");
                    intent.putExtra("url", new WebUrlBuilder().creditCardIntroUrl());
                    startActivity(intent);
                }
            });
        }

    }
}
