/*
 * Home screen: after a full-screen, title-less setup it wires four views in the layout to launch
 * the logo editor, the saved works list, the bundled user agreement and the remote privacy policy
 * page. It also turns the result of permission request code 123 into a short toast, and leaves
 * results for other codes to the default handling.
 */
package com.lorratix.zhuix.views;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.utilities.IntentLauncher;

public class MainActivity extends AppCompatActivity {
    private RelativeLayout startLogoView;
    private RelativeLayout myLogosView;

    /**
     * Runs after setContentView in onCreate. Each lookup expects its id in activity_main, or
     * setOnClickListener is called on null.
     */
    private void setupClickListeners() {
        startLogoView = findViewById(R.id.startlogo);
        startLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, LLogoMakerActivity.class));
            }
        });
        myLogosView = findViewById(R.id.mylogos);
        myLogosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, LMyWorkActivity.class));
            }
        });

        // Both document links pass a url extra and a weburls_title extra to MyWebviewActivity, the
        // same pair the launch screen's privacy dialog sends.
        findViewById(R.id.yhxy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IntentLauncher intentLauncher = new IntentLauncher(MainActivity.this, MyWebviewActivity.class);
                intentLauncher.putExtra("url", "file:///android_asset/nmysment.html");
                intentLauncher.putExtra("weburls_title", "用户协议");
                intentLauncher.start(true);
            }
        });
        findViewById(R.id.yszc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IntentLauncher intentLauncher = new IntentLauncher(MainActivity.this, MyWebviewActivity.class);
                intentLauncher.putExtra("url", "https://docs.example/file/h85.html");
                intentLauncher.putExtra("weburls_title", "隐私政策");
                intentLauncher.start(true);
            }
        });
    }


    /**
     * Must be called before setContentView, as onCreate does, because window features cannot be
     * requested afterwards.
     */
    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_main);

        setupClickListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] granted) {
        String message;
        // Only request code 123 is handled here.
        if (requestCode != 123) {
            super.onRequestPermissionsResult(requestCode, permission, granted);
            return;
        }
        // Only the first result is checked, so for a request with several permissions the message
        // reflects just the first one.
        if (granted[0] == PackageManager.PERMISSION_GRANTED) {
            message = "Permission Granted";
        } else {
            message = "Permission Denied";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
