/*
 * Splash screen that fetches one remote LeanCloud record to decide whether to open a promotional
 * link before moving on. onCreate registers with StartupAdManager and starts the query. onNext
 * reads the show flag, the link and an optional daily time window, then either opens the link
 * through openAdTarget or calls proceedToNext. proceedToNext opens MainActivity if the privacy
 * terms were accepted, and otherwise shows a privacy dialog that Back cannot close. The adLoaded
 * and adShown flags, shared with the listener callbacks, let a loaded-ad signal re-run the query
 * only after onAdClosed and only before any query result has been handled.
 */
package com.lorratix.zhuix.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.StartupAdManager;
import com.lorratix.zhuix.utilities.DateUtils;
import com.lorratix.zhuix.utilities.IntentLauncher;
import com.lorratix.zhuix.utilities.PrivacyPolicyStore;

import cn.leancloud.LCObject;

public class MLaunchActivity extends AppCompatActivity implements StartupAdManager.StartupAdListener {
    private boolean adLoaded;
    private boolean adShown;

    /**
     * The is_show value doubles as the target type: "1" opens the URL in PywebActivity, "2" hands
     * it to whatever app handles ACTION_VIEW, and anything else goes to proceedToNext. After
     * starting a target it returns without finishing this activity or moving on.
     */
    private void openAdTarget(String targetType, String targetUrl) {
        try {
            if ("1".equals(targetType)) {
                Intent webIntent = new Intent(this, PywebActivity.class);
                webIntent.putExtra("url", targetUrl);
                startActivity(webIntent);
                return;
            }
            if ("2".equals(targetType)) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(targetUrl));
                startActivity(viewIntent);
                return;
            }
            proceedToNext();
        } catch (Exception exception) {
            // A failed start, such as ACTION_VIEW with no app able to handle the URI, falls back
            // to the normal path so the splash does not stall.
            proceedToNext();
            exception.printStackTrace();
        }
    }

    private void openMainActivity() {
        new IntentLauncher(this, MainActivity.class).start(false);
        // finish() removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    private void proceedToNext() {
        // Every fallback in this activity ends here, and the stored privacy choice decides where
        // it leads.
        if (PrivacyPolicyStore.isAgreed()) {
            openMainActivity();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    public void onAdLoaded() {
        // Re-queries only after onAdClosed has fired and no result has been handled yet. Setting
        // adShown first stops a second onAdLoaded from starting another query.
        if (adLoaded && !adShown) {
            adShown = true;
            loadLaunchAd();
        }
    }

    @Override
    public void onAdClosed() {
        adLoaded = true;
    }

    public void setFullscreen() {
        // Must run before setContentView, because window features cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void loadLaunchAd() {
        // Loads a single record by object id from the class named tiyu. onNext handles the record
        // and onError handles a failed load.
        new cn.leancloud.LCQuery<LCObject>("tiyu").getInBackground("64a710039ae3847a63d050f0").subscribe(new io.reactivex.Observer<LCObject>() {

            @Override
            public void onNext(LCObject config) {
                // Marks a result as handled, so onAdLoaded no longer triggers a re-query.
                MLaunchActivity.this.adShown = true;
                String isShow = config.getString("is_show");
                String startTime = config.getString("start_time");
                String endTime = config.getString("end_time");
                String webUrl = config.getString("web_url");
                // A missing flag or link, or a flag of "0", skips the link. With no time window,
                // the link opens at any time of day.
                if (TextUtils.isEmpty(isShow) || TextUtils.isEmpty(webUrl) || isShow.equals("0")) {
                    MLaunchActivity.this.proceedToNext();
                } else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    MLaunchActivity.this.openAdTarget(isShow, webUrl);
                } else {
                    try {
                        // Both window ends are times of day, so each is joined to today's date and
                        // parsed as yyyy-MM-dd HH:mm. A value not in H:mm form throws and lands in
                        // the catch.
                        String today = DateUtils.format(DateUtils.getFormat("yyyy-MM-dd"));
                        String startText = today + " " + startTime;
                        String endText = today + " " + endTime;
                        long now = DateUtils.currentTimeMillis();
                        long startMillis = DateUtils.parseMillis(startText, DateUtils.getFormat("yyyy-MM-dd HH:mm"));
                        long endMillis = DateUtils.parseMillis(endText, DateUtils.getFormat("yyyy-MM-dd HH:mm"));
                        int startHour = Integer.parseInt(startTime.split(":")[0]);
                        // An end hour before the start hour means the window spans midnight
                        if (Integer.parseInt(endTime.split(":")[0]) >= startHour) {
                            // Same-day window, inclusive at both ends: for 09:00 to 18:00, a
                            // launch at 08:30 or 18:30 skips the link and a launch at 12:00 opens
                            // it.
                            if (now < startMillis || now > endMillis) {
                                MLaunchActivity.this.proceedToNext();
                                return;
                            }
                            MLaunchActivity.this.openAdTarget(isShow, webUrl);
                        } else if (now < startMillis && now > endMillis) {
                            MLaunchActivity.this.proceedToNext();
                        } else {
                            MLaunchActivity.this.openAdTarget(isShow, webUrl);
                        }
                    } catch (Exception exception) {
                        // A parse failure skips the link rather than leaving the splash on screen.
                        exception.printStackTrace();
                        MLaunchActivity.this.proceedToNext();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed query also moves on, so without a network no link is shown.
                MLaunchActivity.this.proceedToNext();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The listener is registered before the query starts. Both flags start false, so
        // onAdLoaded does nothing until onAdClosed has set adLoaded.
        super.onCreate(bundle);
        setFullscreen();
        setContentView(R.layout.activity_launch);
        StartupAdManager.getInstance(this).addListener(this);
        this.adLoaded = false;
        this.adShown = false;
        loadLaunchAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared StartupAdManager so it stops calling back into this activity
        // once it is destroyed.
        StartupAdManager.getInstance(this).removeListener(this);
    }

    public void showPrivacyDialog() {
        // Disagreeing stores nothing, so the check in proceedToNext fails again on the next
        // launch. Agreeing stores the choice before opening the main screen.
        Dialog privacyDialog = new PrivacyDialog(this, new PrivacyDialog.PrivacyDialogListener() {

            @Override
            public void onDisagree() {
                MLaunchActivity.this.finish();
            }

            @Override
            public void onAgree() {
                try {
                    PrivacyPolicyStore.setAgreed(true);
                    MLaunchActivity.this.openMainActivity();
                } catch (Exception exception) {
                    // The error is only printed; nothing else is done here.
                    exception.printStackTrace();
                }
            }

            @Override
            public void onLinkClick(int which) {
                IntentLauncher intentLauncher;
                String title;
                // Link 2 opens the remote privacy policy, and any other value opens the user
                // agreement bundled in the app's assets.
                if (which == 2) {
                    intentLauncher = new IntentLauncher(MLaunchActivity.this, MyWebviewActivity.class);
                    intentLauncher.putExtra("url", "https://docs.example/file/h85.html");
                    title = "隐私政策";
                } else {
                    intentLauncher = new IntentLauncher(MLaunchActivity.this, MyWebviewActivity.class);
                    intentLauncher.putExtra("url", "file:///android_asset/nmysment.html");
                    title = "用户协议";
                }
                intentLauncher.putExtra("weburls_title", title);
                intentLauncher.start(true);
            }
        });
        privacyDialog.show();
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            // Consumes the back key so the dialog cannot be dismissed with it
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Keys other than Back return false and keep their default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
