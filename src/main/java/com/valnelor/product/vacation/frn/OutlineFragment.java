package com.valnelor.product.vacation.frn;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.product.vacation.frn.model.prodinfo.Intro;
import com.valnelor.product.vacation.frn.model.prodinfo.OperatingInfo;

import java.util.ArrayList;

/**
 * Lists intro blocks and then one final operating info block as child fragments. The empty view is
 * shown only when both lists are absent.
 */
public class OutlineFragment extends Fragment {
    public ArrayList<Intro> intros;
    public ArrayList<OperatingInfo> operatingInfos;
    public LinearLayout outlineContainer;
    public LinearLayout emptyView;
    public ViewGroup rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so the lists are fixed for the fragment's life, while onCreateView may
        // run more than once.
        operatingInfos = getArguments().getParcelableArrayList("operatingInfo");
        intros = getArguments().getParcelableArrayList("intros");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.vacation_frn_fragment_outline, container,
                false);
        bindViews();

        if (intros == null && operatingInfos == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            addOutlineBlocks();
        }

        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = ((FRNProdActivity) getActivity()).measureChildrenHeight(R.id.tab);
                ((FRNProdActivity) getActivity()).adjustPagerHeightDelayed(height);
            }
        }, 0);
    }

    /*
     * 重點說明
     */
    public final void addOutlineBlocks() {

        int introCount;
        if (intros != null) {
            introCount = intros.size();
        } else {
            introCount = 0;
        }

        // One block per intro plus one trailing slot for the operating info; with 3 intros that
        // makes 4 blocks, indices 0 to 3.
        int halfSize = introCount + 1;
        FragmentManager fManager = getChildFragmentManager();
        for (int i = 0; i < halfSize; i++) {
            // Pops blocks left from an earlier view creation, by the same name used for the tag
            // and the back stack entry, so they are not added twice.
            IntroBlockFragment mFrag = (IntroBlockFragment) fManager.findFragmentByTag("frnOutlineBlock" + i);
            if (mFrag != null) {
                fManager.popBackStack("frnOutlineBlock" + i, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        for (int i = 0; i < halfSize; i++) {
            IntroBlockFragment introBlockFragment = new IntroBlockFragment();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            ArrayList<OperatingInfo> operatingInfo = null;
            Boolean isLastItem = false;

            Intro intro = null;

            if (i < introCount) {
                intro = intros.get(i);

            } else if (i == introCount) {
                if (operatingInfos != null) {
                    operatingInfo = operatingInfos;
                    isLastItem = true;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("intro", intro);
            bundle.putParcelableArrayList("operatingInfo", operatingInfo);
            bundle.putBoolean("isLastItem", isLastItem);
            // The first block gets extra top padding in IntroBlockFragment.
            bundle.putBoolean("isFirstItem", ((i == 0) ? true : false));
            introBlockFragment.setArguments(bundle);

            fTransaction.addToBackStack("frnOutlineBlock" + i);
            // commitAllowingStateLoss lets the add go through even after state is saved, and the
            // change may be lost on restore.
            fTransaction.add(outlineContainer.getId(), introBlockFragment, "frnOutlineBlock" + i).
                    commitAllowingStateLoss();
        }
    }

    public final void bindViews() {
        outlineContainer = (LinearLayout) rootView.findViewById(R.id.outline_container);
        emptyView = (LinearLayout) rootView.findViewById(R.id.content_empty);
    }
}
