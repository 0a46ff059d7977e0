package cc.yf.fragement;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.base.BaseFragment;
import cc.yf.ui.callback.KeyDownHandler;

/**
 * The discover tab: the page of the config's app_tab_find_url, browsed inside the tab. The back
 * key goes back through the pages opened here before it reaches the main screen.
 */
public class DiscoverFg extends BaseFragment implements KeyDownHandler {
    private WebView webView;

    @Override
    public int initView() {
        return R.layout.fg_discover;
    }

    @Override
    public void initData() {
        webView = getView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(App.getAppHomeConfig().getApp_page_setting().getApp_tab_find_url());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
