/*
 * Shows one web page inside an AgentWeb view placed in the container layout, under a header whose
 * text comes from the launching intent and a close button that finishes the activity. onCreate
 * builds the AgentWeb instance with the two client fields, loads the "url" extra and keeps the
 * result in agentWeb. The pause, resume and destroy overrides pass each lifecycle step on to
 * AgentWeb, so the embedded page follows the activity's state.
 */
package com.lorratix.zhuix.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lorratix.zhuix.R;

public class MyWebviewActivity extends Activity {

    private AgentWeb agentWeb;
    private TextView titleView;

    /**
     * Header text read once from the "weburls_title" extra in onCreate and not changed afterwards.
     */
    private String pageTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebviewActivity.this.finish();
            }
        });

        titleView = findViewById(R.id.txtCurrentTool);
        // A missing extra gives null here, and that null is passed straight to the header.
        pageTitle = getIntent().getStringExtra("weburls_title");
        titleView.setText(pageTitle);

        LinearLayout view = findViewById(R.id.container);

        // The web view fills the container in both directions, and useDefaultIndicator adds
        // AgentWeb's built-in loading bar.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();

        // Both clients are field initializers, which run before onCreate, so they are already
        // non-null here even though they are declared lower in the class.
        builder.setWebChromeClient(webChromeClient);
        builder.setWebViewClient(webViewClient);
        // 严格模式
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        // 询问
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

        builder.interceptUnkownUrl();
        // createAgentWeb and ready must come before go, because go returns the AgentWeb that the
        // lifecycle overrides work with.
        AgentWeb.PreAgentWeb preAgentWeb = builder.createAgentWeb();
        preAgentWeb.ready();

        // agentWeb stays null until this call returns, which is why every lifecycle override
        // checks it first.
        agentWeb = preAgentWeb.go(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
    }

    /**
     * Both overrides only delegate to the superclass, so loading behaves like AgentWeb's default
     * client.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap faviconBitmap) {
            super.onPageStarted(view, url, faviconBitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * onReceivedTitle only delegates, so page titles never replace the header set from the intent.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}
