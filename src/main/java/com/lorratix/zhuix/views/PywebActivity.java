/*
 * Shows a web page in an AgentWeb view, lets the page pick images through the system chooser, and
 * turns any download the page starts into an APK download that is then handed to the package
 * installer. onShowFileChooser stores the page's callback and opens the chooser with request code
 * 10000, and onActivityResult sends the result to whichever stored callback is set and then clears
 * it. The download listener set in onCreate asks for permissions, fetches the file with
 * PRDownloader into a fixed folder, drives a progress dialog, and opens the installer when the
 * download completes. Key and lifecycle events are passed on to AgentWeb.
 */
package com.lorratix.zhuix.views;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lorratix.zhuix.R;
import com.lorratix.zhuix.utilities.PermissionRequester;
import com.lorratix.zhuix.utilities.StoragePaths;

import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;

import java.io.File;

public class PywebActivity extends androidx.fragment.app.FragmentActivity {
    private AgentWeb agentWeb;
    /**
     * Single-Uri chooser callback; onActivityResult answers it only when filePathCallback is null.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Set by onShowFileChooser and cleared after its one answer, so a page is never answered
     * twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Created in onCreate, shown when a download starts or resumes, and dismissed when it
     * completes or fails.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds the Uri array for the page's callback. A multiple pick arrives as ClipData and a
     * single pick as the data string; when both are present, the data string replaces the ClipData
     * list, so the page gets one Uri. A cancelled or empty result passes null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Clearing the callback lets the next onShowFileChooser store a fresh one.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    /**
     * Only image MIME types are offered; 10000 is the request code that both result handlers
     * check.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            // With no callback waiting, the chooser result is dropped.
            if (fileUploadCallback == null && filePathCallback == null) {
                return;
            }
            // uri is null on cancel or when no data came back, and the single-Uri callback is
            // still answered with that null.
            Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // The array callback takes precedence over the single-Uri one.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else {
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(uri);
                    fileUploadCallback = null;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.getPackageManager().canRequestPackageInstalls()) {
            Toast.makeText(this, "您拒绝了安装未知来源应用，应用暂时无法更新", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        LinearLayout view = findViewById(R.id.container);

        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();

        builder.setWebChromeClient(webChromeClient);
        builder.setWebViewClient(webViewClient);
        // 严格模式
        builder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        // 询问
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

        builder.interceptUnkownUrl();
        AgentWeb.PreAgentWeb preAgentWeb = builder.createAgentWeb();
        preAgentWeb.ready();

        // agentWeb stays null until here, which is why the key and lifecycle overrides check it.
        agentWeb = preAgentWeb.go(getIntent().getStringExtra("url"));

        // The horizontal style shows the 0 to 100 percentages set by the progress listener. Back
        // or an outside tap closes the dialog, but nothing links that to the download.
        progressDialog = new ProgressDialog(PywebActivity.this);
        progressDialog.setMessage("");
        progressDialog.setTitle("");
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setCancelable(true); // 设置进度条是否可以关闭
        progressDialog.setCanceledOnTouchOutside(true); // 设置点击屏幕时是否可以关闭进度条
        progressDialog.setProgress(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Every download the page triggers ends up here. The mimetype and suggested file name are
        // ignored, and the file is always saved as okok3.apk.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                PywebActivity.this.contentLength = contentLength;
                // The download begins only from onGranted; onDenied does nothing.
                PermissionRequester.request(PywebActivity.this, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            // The folder (app storage path plus "/okok3/") and the file name must
                            // match the path that onDownloadComplete rebuilds as
                            // ".../okok3/okok3.apk", or the installer would open a missing file.
                            final DownloadRequest downloadRequest = PRDownloader.download(url, StoragePaths.getAppStoragePath().concat("/okok3/"), "okok3.apk")    //设置下载的文件路径，与文件名称
                                    .build();
                            // Fires both on the first start and after a resume, so the dialog
                            // reappears after a pause.
                            downloadRequest.setOnStartOrResumeListener(() -> {
                                if (progressDialog != null) {
                                    progressDialog.show();
                                }
                            });
                            downloadRequest.setOnPauseListener(() -> {});
                            downloadRequest.setOnCancelListener(NoopCallback.INSTANCE);
                            downloadRequest.setOnProgressListener(progress -> {
                                // Multiplying by 100L before dividing keeps the math in long, so
                                // large files don't overflow an int and small fractions aren't
                                // truncated to zero; for example, 512 of 2048 bytes gives 51200 /
                                // 2048 = 25.
                                long currentProgress = progress.currentBytes * 100L / progress.totalBytes;
                                if (progressDialog != null) {
                                    progressDialog.setIndeterminate(false);
                                    progressDialog.setProgress((int) currentProgress);
                                }
                            });

                            downloadRequest.start(new com.downloader.OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }

                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri contentUri = FileProvider.getUriForFile(PywebActivity.this, (getPackageName() + ".provider"), new File(StoragePaths.getAppStoragePath().concat("/okok3/okok3.apk")));
                                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                        } else {
                                            intent.setDataAndType(Uri.fromFile(new File(StoragePaths.getAppStoragePath().concat("/okok3/okok3.apk"))), "application/vnd.android.package-archive");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        // Any exception from building the Uri or starting the
                                        // installer is caught and ignored.
                                        startActivity(intent);
                                    } catch (Exception exception) {
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // The toast tells the user the download failed and to try
                                    // again later.
                                    Toast.makeText(PywebActivity.this, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                            // Failures while building or starting the request are only printed,
                            // and no dialog is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                }, "", PermissionRequester.PERMISSIONS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; for example, back can move through the page history.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event))
            return true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false when the web view did not use the back key skips the superclass's
            // back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * Size reported by the most recent onDownloadStart.
     */
    private long contentLength;

    /**
     * Both overrides only delegate, keeping AgentWeb's default URL handling.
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

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // Empty and without a super call, so the base class's progress handling is not run from
        // here.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            filePathCallback = valueCallback;
            PywebActivity.this.openFileChooser();
            return true;
        }


    };

}
