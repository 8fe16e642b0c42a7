/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves. Only the members the
 * app calls: it puts a real android.webkit.WebView into the given parent, sets the clients on it,
 * loads the URL, forwards the lifecycle and goes back in the page history on the back key.
 * The security type, the other-page mode and interceptUnkownUrl are accepted and not applied:
 * every page opens in the WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final WebView webView;

    public enum SecurityType { STRICT_CHECK }

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    /** Goes back in the history on the back key when it can; true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * No progress bar is added here, unlike AgentWeb, whose default indicator shows page
         * loading.
         */
        public CommonBuilder useDefaultIndicator() {
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(this);
        }
    }

    public static class PreAgentWeb {
        private final CommonBuilder builder;
        private WebView webView;

        PreAgentWeb(CommonBuilder builder) {
            this.builder = builder;
        }

        /** Makes the WebView in the parent with the clients set. */
        public PreAgentWeb ready() {
            if (webView == null) {
                webView = new WebView(builder.activity);
                webView.getSettings().setJavaScriptEnabled(true);
                if (builder.webChromeClient != null) {
                    webView.setWebChromeClient(builder.webChromeClient);
                }
                if (builder.webViewClient != null) {
                    webView.setWebViewClient(builder.webViewClient);
                }
                builder.parent.addView(webView, builder.layoutParams);
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
