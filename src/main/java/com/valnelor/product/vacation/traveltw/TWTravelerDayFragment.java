package com.valnelor.product.vacation.traveltw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valnelor.R;
import com.valnelor.product.vacation.traveltw.model.TWTravelerDataModel;

public class TWTravelerDayFragment extends Fragment {
    /**
     * An instance method, so a fragment object is needed to call it; it returns a new fragment
     * with the arguments set.
     */
    public TWTravelerDayFragment newInstance(TWTravelerDataModel.DayModel dayModel, String budType) {
        //設定參數
        Bundle budArr = new Bundle();
        budArr.putSerializable("dayModel", dayModel);
        budArr.putString("type", budType);
        //建立頁面
        TWTravelerDayFragment dialog = new TWTravelerDayFragment();
        dialog.setArguments(budArr);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //設定介面
        View layout = inflater.inflate(R.layout.tw_traveler_day, container, false);
        //讀取參數
        Bundle data = this.getArguments();
        TWTravelerDataModel.DayModel dayModel = (TWTravelerDataModel.DayModel)data.getSerializable("dayModel"); //天數
        // Appending "" makes a missing type into "null" instead of null, so equals below cannot
        // throw.
        String budType = data.getString("type") + "";
        //欄位
        TextView day = layout.findViewById(R.id.day);
        LinearLayout dayObject = layout.findViewById(R.id.day_object);
        LinearLayout titleView = layout.findViewById(R.id.title_view);        //主標題
        //判斷是否為團主標題
        if (budType.equals("GRP")) {
            //顯示標題
            titleView.setVisibility(View.VISIBLE);
        } else {
            //隱藏內容
            titleView.setVisibility(View.GONE);
        }
        //設定文字
        day.setText("第 " + Integer.parseInt(dayModel.getDay().substring(0, 2)) + " 天");
        //處理每個項目資料
        boolean itemsKept = getChildFragmentManager().findFragmentById(dayObject.getId()) != null;
        for (int a = 0; !itemsKept && a < dayModel.getDayObjectModels().size(); a++) {
            // Each day item is added in its own transaction to the same container, in list order.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dayObject.getId(), new DayItemFragment().newInstance(dayModel.getDayObjectModel(a), a, titleView.getVisibility() == View.VISIBLE ? true : false));
            transaction.commitAllowingStateLoss();
        }

        return layout;
    }
}
