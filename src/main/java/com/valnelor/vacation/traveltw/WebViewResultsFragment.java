package com.valnelor.vacation.traveltw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.common.MyWebView;
import com.valnelor.common.webview.WebViewActivity;
import com.valnelor.tool.Log;
import com.valnelor.tool.NetworkUtil;
import com.valnelor.tool.common.TrackerEvent;
import com.valnelor.product.vacation.frn.FRNProdActivity;
import com.melnykov.fab.FloatingActionButton;

public class WebViewResultsFragment extends Fragment {
	public MyWebView webView;
	private FrameLayout webFrame;
	private String urlStr;
	private RelativeLayout layout;
	private ProgressBar progressBar;
	private FloatingActionButton fab;
    private LinearLayout noNetworkLayout ;
    private Button reloadbtn ;
	private String intentUrl;
	private boolean isVisible = false;
    private int order;
    private String type;

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Pages other than the first load lazily on their first visible hint; isVisible stays true
        // afterwards, so returning to a tab does not reload it.
        if (isVisibleToUser && !isVisible) {
            // The first page (order 0) already loaded in onCreateView, so it is skipped here to
            // avoid a second load.
            if (order != 0) {
                setWebView(); //載入網址
            }
            isVisible = isVisibleToUser;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	/**
		 * 接收上一頁帶過來的url
		 */
        intentUrl = getActivity().getIntent().getStringExtra("url");//網址
        // type must be read before setUrl, which compares it; a missing "type" argument would
        // throw there.
        type = getArguments().getString("type");    //行業別
        order = getArguments().getInt("order", 0);  //排序

		/* 設定網址 */
		urlStr =  setUrl(intentUrl);

		View rootView = inflater.inflate(R.layout.activity_webview, container, false);
		/* 初始化 */
		init(rootView);
		/*設定版型*/
		setLayout();
		/* 設定onClick*/
		setClick();
        /* 第一頁資料直接顯示 */
        if (order == 0) {

            setWebView(); //載入網址
        }
		return rootView;
    }

	private void setClick() {
		reloadbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setWebView(); //載入網址
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
	}
	/**
	 * 初始化的View
	 */
	private void init(View rootView) {
		layout = (RelativeLayout) rootView.findViewById(R.id.activity_webview_layout);
		noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.default_error_network);
		reloadbtn = (Button)rootView.findViewById(R.id.default_error_network_reload);
		webFrame = (FrameLayout) rootView.findViewById(R.id.web_view);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setMax(100);
		webView = (MyWebView) rootView.findViewById(R.id.webview);
		fab = (FloatingActionButton)rootView.findViewById(R.id.webview_fab);

        fab.setVisibility(View.GONE);
	}

	private String setUrl(String url) {
		// The sort value is appended right after "?sort=", so the incoming URL must carry an empty
		// sort parameter. For "tw", order 0/1/2 gives 1/3/4; other types give 1 for order 0 and 2
		// for anything else.
		if(url.contains("?sort=")){
            if(type.equals("tw")){
                if(order == 0){                         //人氣度
                    url = url.replace("?sort=", "?sort=1");
                }
                else if (order == 1){                   //天數少至多
                    url = url.replace("?sort=", "?sort=3");
                }
                else{                                   //價格低至高
                    url = url.replace("?sort=", "?sort=4");
                }
            }
            else {  //國外
                if(order == 0){
                    url = url.replace("?sort=", "?sort=1");
                }
                else{
                    url = url.replace("?sort=", "?sort=2");
                }
            }

			return url;
		}
		return "";
	}

	private void setWebView(){
		// This call refreshes the static NetworkUtil.netWorkStatusCode, which is read on the next
		// line; the order matters.
		NetworkUtil.getConnectivityStatusCode(getActivity().getApplicationContext());

		if(NetworkUtil.netWorkStatusCode == 0){	//無網路

			/* 顯示無網路頁面 */
			noNetworkLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			webFrame.setVisibility(View.GONE);
		}
		else {
			noNetworkLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			webFrame.setVisibility(View.VISIBLE);
			//開啟 JavaScript
			webView.getSettings().setJavaScriptEnabled(true);
			//啟用縮放功能
			webView.getSettings().setBuiltInZoomControls(true);
			//隱藏縮放的按鈕
			webView.getSettings().setDisplayZoomControls(false);
			//設定cache用生模式 此为不使用快取
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			// Mixed-content mode exists only from API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		    }
			//重新设置焦点和获得焦点
			webView.requestFocus();

			// 撈網址
			webView.loadUrl(urlStr);
			//進度條
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					progressBar.setProgress(progress);
				}
			});
			//點選超連結覆寫網址
			webView.setWebViewClient(new orderWebViewClient());
		}
	}

	private class orderWebViewClient extends WebViewClient {
	    /**
	     * 开始加载网页
	     */
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	progressBar.setVisibility(View.VISIBLE);
	    	Log.e("start","開始" + url);
	    }

	    /**
	     * 网页加载完毕
	     */
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	progressBar.setVisibility(View.GONE);
	    	Log.e("finish","完成" + url);
	    }

	    /*
	     * 覆写网页跳转界面
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;

	    	NetworkUtil.getConnectivityStatusCode(getActivity().getApplicationContext());

	    	if(NetworkUtil.netWorkStatusCode == 0){	//無網路

	        	/* 顯示無網路頁面 */
	        	noNetworkLayout.setVisibility(View.VISIBLE);
	            progressBar.setVisibility(View.GONE);
	            webFrame.setVisibility(View.GONE);

	            // Stores the tapped link so the reload button, which calls setWebView, retries
	            // that link rather than the list URL.
	            urlStr = url; //重載網址
	            setClick();
	            result = true;
	    	}
	    	else{
	    		//接住連結
	    		String[] strAry = url.split("/");
	    		String orderNo = strAry[strAry.length-1];

				// Only these product prefixes open the product page; the links are tracked and
				// shown in WebViewActivity with the full URL.
				if(orderNo.contains("ODT") || orderNo.contains("GRP")  || orderNo.contains("GRT") || orderNo.contains("FRT")){

					setTracker(orderNo);

		    		Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("parent", type);
					intent.putExtra("title", "商品詳情");	// set default title
					intent.putExtra("url", url); 	// set url

					startActivity(intent);
		    		result = true;
	    		}
				else if(orderNo.contains("FRN")){
					Intent intent = new Intent(getActivity(), FRNProdActivity.class);
					intent.putExtra("pfProdNo", orderNo);	// FRN number
					intent.putExtra("vendNo", "");
					intent.putExtra("subtext", "");
					intent.putExtra("saleDt", "");
                    intent.putExtra("type", type);

					startActivity(intent);
					result = true;
				}
	    	}
	    	// false lets the web view follow all other links itself.
	    	return result;
	    }
	}

	/**
	 * 設定 Tracker
	 */
	private void setTracker(String orderNo) {

        // Types other than these four are not tracked.
        if(type.equals("tw")) {
            //for AnalyticsTracker
            TrackerEvent.eventTracker(getActivity(), "國內旅遊", "國內旅遊_結果_商編", orderNo);
        }
        else if(type.equals("frt")) {
            //for AnalyticsTracker
            TrackerEvent.eventTracker(getActivity(), "國外自由行", "國外自由行_結果_商編", orderNo);
        }
        else if(type.equals("lnr")) {
            //for AnalyticsTracker
            TrackerEvent.eventTracker(getActivity(), "國外豪華遊輪", "國外豪華遊輪_結果_商編", orderNo);
        }
        else if(type.equals("top")) {
            //for AnalyticsTracker
            TrackerEvent.eventTracker(getActivity(), "國外頂級旅遊", "國外頂級旅遊_結果_商編", orderNo);
        }

	}

	/**
	 * 設定畫面內容(layout)
	 */
	private void setLayout() {
        // Example: at density 3.0, 48 dp becomes 144 px of top padding, which keeps the content
        // clear of the app bar.
        float pixelsHeight = 48 * ApplicationController.getInstance().getResources().getDisplayMetrics().density;	// 此為APP上方的標題 (48dp 轉 pixels)

        layout.setPadding(0, (int)pixelsHeight, 0, 0);
	}

}
