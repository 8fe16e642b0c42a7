package com.lorratix.zhuix.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.e1;
import com.just.agentweb.p1;
import com.lorratix.zhuix.R;

public class MyWebviewActivity extends Activity {

    private AgentWeb agentWeb;
    private TextView titleView;

    private String pageTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);

        ((ImageView) findViewById(R.id.imgClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebviewActivity.this.finish();
            }
        });

        titleView = (TextView) findViewById(R.id.txtCurrentTool);
        pageTitle = getIntent().getStringExtra("weburls_title");
        titleView.setText(pageTitle);

        LinearLayout view = (LinearLayout) findViewById(R.id.container);

        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .a();

        builder.setWebChromeClient(webChromeClient);
        builder.setWebViewClient(webViewClient);
        // 严格模式
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        // 询问
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

        builder.b();
        AgentWeb.PreAgentWeb agentWebCreatorN = builder.a();
        agentWebCreatorN.a();

        agentWeb = agentWebCreatorN.go(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agentWeb != null) {
            agentWeb.f().a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.f().b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null)
            agentWeb.f().c();
    }

    private p1 webViewClient = new p1() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap faviconBitmap) {
            super.onPageStarted(view, url, faviconBitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private e1 webChromeClient = new e1() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
}
