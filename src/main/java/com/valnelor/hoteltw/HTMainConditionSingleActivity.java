package com.valnelor.hoteltw;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnelor.R;
import com.valnelor.hoteltw.model.NameCodeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picker screen whose layout depends on the "type" extra: 1 shows a plain list, 2 shows three
 * region tabs in a ViewPager, 3 shows a searchable list, and 4 shows a parent/child list. The
 * chosen item goes back to the caller through the result intent.
 */
public class HTMainConditionSingleActivity extends FragmentActivity {
    private ViewPager viewPager=null;
    private HTMainSelectPagerAdapter adapter;
    private int tabWidth;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private View indicator;

    private EditText txtSearch;
    private ImageView txtDelete;
    private ArrayList<NameCodeModel> newlist;
    private ArrayList<NameCodeModel> oriList;

    private FragmentManager fm;

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if ( item.getItemId()==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "type" falls back to 1. Any value outside 1 to 4 builds no content but still
        // sets the title.
        int type = getIntent().getIntExtra("type",1);
        switch (type){
            case 1:{

                // After recreation the fragment manager restores the earlier fragment, so adding
                // again here would stack a second copy.
                if (savedInstanceState == null) {
                    HTMainConditionSingleFragment newFragment = new HTMainConditionSingleFragment();
                    ArrayList<NameCodeModel> arrayData = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("arrayData");

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listData", arrayData);
                    newFragment.setArguments(bundle);
                    ft.add(android.R.id.content, newFragment);
                    ft.commitAllowingStateLoss();
                }
                break;
            }
            case 2:{
                setContentView(R.layout.activity_ht_main_condition_third);

                //三大區域
                initTabs();
                // initTabs must run after setContentView, because it looks up views from the
                // third-condition layout.
                viewPager=(ViewPager) findViewById(R.id.ht_select_pager);

                ArrayList<NameCodeModel> one = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("cityRegionsTypeOne");
                ArrayList<NameCodeModel> two = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("cityRegionsTypeTwo");
                ArrayList<NameCodeModel> three = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("cityRegionsTypeThree");

                adapter = new HTMainSelectPagerAdapter(getSupportFragmentManager(), one, two,three);

                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

                break;
            }
            case 3:{

                newlist = new ArrayList<NameCodeModel>();
                oriList = new ArrayList<NameCodeModel>();

                ActionBar mActionBar = getActionBar();
                mActionBar.setDisplayShowHomeEnabled(false);
                mActionBar.setDisplayShowTitleEnabled(false);

                mActionBar.setDisplayShowCustomEnabled(true);
                LayoutInflater mInflater = getLayoutInflater();
                View mCustomView = mInflater.inflate(R.layout.view_actionbar_search, null,false);
                txtSearch =(EditText) mCustomView.findViewById(R.id.place_search);

                txtSearch.setHint("想住哪裡？");


                TextWatcher editSearchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(s.toString().equals("")){
                            txtDelete.setVisibility(View.GONE);
                        }else{
                            txtDelete.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String input_info = s.toString();
                        newlist.clear();
                        // The clear is needed because getNewData appends into newlist itself and
                        // then returns that same list. Without it, results from earlier keystrokes
                        // would pile up.
                        newlist=getNewData(input_info);
                        fm = getSupportFragmentManager();
                        // The list fragment's arguments are fixed once it exists, so each change
                        // builds a new fragment rather than refreshing the old one. When no "list"
                        // fragment is found, nothing is shown for that change.
                        HTMainConditionSingleFragment fragment =(HTMainConditionSingleFragment)fm.findFragmentByTag("list");

                        if(fragment!=null) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(fragment);
                            HTMainConditionSingleFragment newFragment = new HTMainConditionSingleFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("listData", newlist);
                            newFragment.setArguments(bundle);
                            // The "list" tag must be kept, or the next keystroke will not find
                            // this fragment to replace it.
                            ft.add(android.R.id.content, newFragment,"list");
                            ft.commitAllowingStateLoss();
                        }


                    }
                };

                txtSearch.addTextChangedListener(editSearchWatcher);
                // This lookup runs after the watcher is attached but before any typing can happen,
                // so the watcher never sees a null txtDelete.
                txtDelete=(ImageView)mCustomView.findViewById(R.id.place_search_delete);

                txtDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!txtSearch.getText().toString().equals("")) {
                            txtSearch.setText("");
                        }
                    }
                });
                mActionBar.setCustomView(mCustomView);


                // oriList is filled from the intent on every start, so searching after recreation
                // still matches; only the list fragment is added on a fresh start.
                oriList = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("arrayData");
                if (savedInstanceState == null) {
                    HTMainConditionSingleFragment newFragment = new HTMainConditionSingleFragment();

                    fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listData", oriList);
                    newFragment.setArguments(bundle);
                    ft.add(android.R.id.content, newFragment,"list");
                    ft.commitAllowingStateLoss();
                }


                break;

            }
            case 4 :{

                if (savedInstanceState == null) {
                    HTMainConditionExListFragment newFragment = new HTMainConditionExListFragment();
                    ArrayList<NameCodeModel> list = (ArrayList<NameCodeModel>) getIntent().getSerializableExtra("arrayDataParent");
                    HashMap<String,ArrayList<NameCodeModel>> map = (HashMap<String,ArrayList<NameCodeModel>>) getIntent().getSerializableExtra("arrayDataChild");

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listDataParent",list);
                    bundle.putSerializable("listDataChild",map);
                    newFragment.setArguments(bundle);
                    ft.add(android.R.id.content, newFragment);
                    ft.commitAllowingStateLoss();
                }
                break;
            }
            default :break;
        }

        // The "title" extra is required and must have the form "name:tag", for example
        // "Hotels:ht". Without a colon, mTitle[1] throws. An unknown tag leaves the logo
        // unchanged.
        String[] mTitle = getIntent().getStringExtra("title").split(":");
        getActionBar().setTitle(mTitle[0]);
        if (mTitle[1].equals("frn")) {
            getActionBar().setLogo(R.drawable.ic_logo_pass);
        } else if (mTitle[1].equals("ht")) {
            getActionBar().setLogo(R.drawable.ic_logo_bed);
        }else if (mTitle[1].equals("tw")) {
            getActionBar().setLogo(R.drawable.ic_logo_bus);
        }

    }

    private void initTabs() {
        tab1 = (TextView) findViewById(R.id.ht_select_tab1);
        tab2 = (TextView) findViewById(R.id.ht_select_tab2);
        tab3 = (TextView) findViewById(R.id.ht_select_tab3);

        tab1.setText("行政區域");
        tab2.setText("觀光景點");
        tab3.setText("交通樞紐");

        tab1.setOnClickListener(new TabClickListener(0));
        tab2.setOnClickListener(new TabClickListener(1));
        // The third tab passes index 3, not 2.
        tab3.setOnClickListener(new TabClickListener(3));

        indicator = findViewById(R.id.ht_select_tab_indicator);

        ViewTreeObserver vto = tab1.getViewTreeObserver();
        // The tab width is only known after layout, so the indicator width is set on the first
        // global layout and the listener then removes itself. The older removal method is used
        // below API 16.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tab1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tab1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                tabWidth = tab1.getWidth();
                indicator.getLayoutParams().width = tabWidth;

            }
        });
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator slides by one tab width per page. For example, with tabWidth 200,
            // position 1 and offset 0.5, x is 300. Until the first layout, tabWidth is 0.
            float x = tabWidth * (position + positionOffset);
            indicator.setX(x);
        }

        @Override
        public void onPageSelected(int position) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    private class TabClickListener implements View.OnClickListener {

        private int index = 0;

        public TabClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }
    /**
     * The match is case-insensitive and looks for the text anywhere in the name, keeping oriList's
     * order. Empty input matches every item. Matches are appended to the newlist field, and that
     * same list is returned.
     */
    private ArrayList<NameCodeModel> getNewData(String input_info){
        String input_infoupper=input_info.toUpperCase();

        for (int i = 0; i < oriList.size(); i++) {
            NameCodeModel domain = oriList.get(i);
            String name = domain.name.toUpperCase();
            if (name.contains(input_infoupper)) {
                newlist.add(domain);
            }
        }

        return newlist;
    }

}
