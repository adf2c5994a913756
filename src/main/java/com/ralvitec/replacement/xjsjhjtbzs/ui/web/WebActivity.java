/*
 * Shows a web page in a WebView under a title bar with a back arrow, driven by the extras of the
 * launching intent. initView sets up the WebView: JavaScript on, no caching, cleared cache, form
 * data, history and cookies, and zoom with a wide viewport. initData copies the url, title and
 * type extras into fields, then loads the page, sets the bar title and wires the back arrow. Every
 * view lookup goes through findCachedView, which keeps findViewById results in viewCache.
 */
package com.ralvitec.replacement.xjsjhjtbzs.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvitec.replacement.xjsjhjtbzs.R;
import com.ralvitec.replacement.xjsjhjtbzs.common.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.TitleBarStyle;

public final class WebActivity extends BaseActivity {
    /**
     * Holds either a full URL or, when it has no colon, the base name of an HTML page under the
     * app's assets.
     */
    public String mUrl;
    
    public String mInitTitle;
    
    public int mType;
    
    /**
     * Only defers to the default handling, so the page's own title never replaces the bar title
     * taken from the extras.
     */
    public final WebChromeClient webChomrClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    
    public final WebViewClient webClien = new WebViewClient() {
    };
    
    // Views already looked up by id
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    
    public WebActivity() {
    }
    
    @Override
    public void clearViews() {
        viewCache.clear();
    }
    
    /**
     * A miss is stored only when findViewById finds a view, so an absent id is looked up again on
     * each call; clearViews empties the cache so views are fetched afresh.
     */
    @Override
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
    
    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras both fields stay null, and neither the page nor the title is set.
        if (extras != null) {
            getBundleExtras(extras);
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initLisenter();
        String url = mUrl;
        if (url != null) {
            WebView web = (WebView) findCachedView(R.id.web);
            if (web != null) {
                // A name without a scheme is a page shipped in the app's assets.
                web.loadUrl(url.contains(":") ? url : "file:///android_asset/" + url + ".html");
            }
        }
        String title = mInitTitle;
        if (title != null) {
            ((TextView) findCachedView(R.id.web_title)).setText(title);
        }
    }
    
    @SuppressLint(value = {"JavascriptInterface"})
    @Override
    public void initView() {
        TitleBarStyle.apply(this, (RelativeLayout) findCachedView(R.id.rl_web_top));
        WebSettings settings = ((WebView) findCachedView(R.id.web)).getSettings();
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedView(R.id.web)).setWebViewClient(webClien);
        ((WebView) findCachedView(R.id.web)).setWebChromeClient(webChomrClient);
        // Together with the clearing calls below, this gives each opening no stored pages, forms,
        // history or cookies.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ((WebView) findCachedView(R.id.web)).clearCache(true);
        ((WebView) findCachedView(R.id.web)).clearFormData();
        ((WebView) findCachedView(R.id.web)).clearHistory();
        // The cookie manager is shared, so this removes cookies for every WebView in the app; null
        // skips the completion callback, and flush persists the emptied store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
    }
    
    /**
     * Missing keys yield empty strings rather than null, so after this call the null checks in
     * initData pass.
     */
    public final void getBundleExtras(Bundle extras) {
        mUrl = extras.getString("url", "");
        mInitTitle = extras.getString("title", "");
        mType = extras.getInt("type", 0);
    }
    
    public final WebChromeClient getWebChomrClient() {
        return webChomrClient;
    }
    
    public final WebViewClient getWebClien() {
        return webClien;
    }
    
    /**
     * The back arrow just closes the activity.
     */
    public final void initLisenter() {
        ((ImageView) findCachedView(R.id.iv_left_back)).setOnClickListener(v -> finish());
    }
}
