package com.valnelor.product.vacation.traveltw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnelor.R;
import com.valnelor.common.BaseActivity;
import com.valnelor.product.vacation.traveltw.model.confirminfo.Option;
import com.valnelor.product.vacation.traveltw.model.confirminfo.SubOption;

import java.util.ArrayList;

import app.util2.BitmapHelper;

/**
 * Lets the user pick one transport option for a day and returns the choice to the caller.
 */
public class TWTrafficActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tw_traffic);
        Intent intent = getIntent();
        int day = intent.getIntExtra("day", 0);
        String trfName = intent.getStringExtra("prodType");
        ArrayList<SubOption> itemModels = intent.getParcelableArrayListExtra("itemModels");
        int pressIndex = intent.getIntExtra("pressIndex", 0);
        int viewIndex = intent.getIntExtra("viewIndex", 0);
        //標題
        String dayStr = "";
        if (day != 0) {
            dayStr = "第" + day + "天";
        }
        //設定工具
        this.initToolbarWithTitle("交通工具", dayStr);
        //清單
        ListView trfList = findViewById(R.id.trf_option_list);
        // pressIndex is the current choice and is scrolled into view.
        trfList.setAdapter(new TrafficOptionAdapter(this, itemModels, pressIndex, trfName));
        trfList.setSelection(pressIndex);
        //選擇事件
        trfList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SubOption selectOption = itemModels.get(position);
                //確認是否可以選擇
                boolean hasNoAvaliableOption = false;
                // An option is rejected if any of its sub-options has quantity 0 or less; a tap on
                // it does nothing.
                for (int a = 0; a  < selectOption.getOptions().size(); a++) {
                    //取得單項
                    Option option = selectOption.getOptions().get(a);
                    if (option.getQty() <= 0) {
                        hasNoAvaliableOption = true;
                        break;
                    }
                }

                //確認沒有不可選擇項目
                if (!hasNoAvaliableOption) {
                    //變更選擇
                    int dataCount = adapterView.getChildCount();
                    for (int a = 0; a < dataCount; a++) {
                        //取得實際圖示
                        View childView = adapterView.getChildAt(a);
                        ImageView iconView = childView.findViewById(R.id.option_select_icon);
                        //取得索引
                        int itemIndex = Integer.parseInt(iconView.getTag().toString());
                        if (itemIndex == position) {
                            //變更選取
                            iconView.setImageResource(R.drawable.radioon);
                        } else {
                            iconView.setImageResource(R.drawable.radiooff);
                        }
                    }

                    //添加資料
                    Intent data = new Intent();
                    //添加參數
                    data.putExtra("pressIndex", position);
                    // viewIndex is sent back unchanged so the caller knows which row this result
                    // belongs to.
                    data.putExtra("viewIndex", viewIndex);
                    setResult(RESULT_OK, data);
                    //離開畫面
                    TWTrafficActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        (new BitmapHelper()).recycleViewTree(findViewById(R.id.trf_option_list));
        System.gc();
    }
}
