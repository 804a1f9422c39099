/*
 * Splash-style screen on the same layout as SplashActivity, with its views looked up by hand. When
 * the stored "banner" flag is set, it initialises ads and requests a WELCOME splash in
 * adContainer; otherwise it waits two seconds. Either way it ends by finishing itself rather than
 * opening another activity, so the user returns to whatever was underneath.
 */
package com.talsavex.translate.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talsavex.translate.App;
import com.talsavex.translate.R;
import com.talsavex.translate.bean.BaseConfig;
import com.talsavex.translate.cad.AdProviderType;

import adalias.AdAlias;

import adlistener.SplashAdListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import splashad.SplashAdManager;

public class WelcomeActivity2 extends AppCompatActivity implements SplashAdListener {
    private TextView versionText;
    private LinearLayout adContainer;
    private TextView skipView;
    private boolean adShown = false;
    private int retryCount = 0;
    List<String> items  = new ArrayList<>();
    private boolean started = false;

    private void initAdOrDelayStart() {
            // Reads only the "banner" flag. Unlike SplashActivity, it sets no custom ad size and
            // no analytics here.
            if (App.getInstance().getBoolean("banner", false)) {
                App.getInstance().initAd();
                Integer gdt= BaseConfig.getInstance().getSp_gdt();
                Integer csj= BaseConfig.getInstance().getSp_csj();
                LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
                map.put(AdProviderType.GDT.getType(), gdt);
                map.put(AdProviderType.CSJ.getType(), csj);
                SplashAdManager.INSTANCE.showSplash(this, AdAlias.WELCOME, map, adContainer, this);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity();
                    }
                }, 2 * 1000);
            }
    }

    /**
     * The started flag makes the first of the dismissed, all-failed or timer paths finish the
     * activity. The others then do nothing.
     */
    private void startActivity() {
        if (!started) {
            started = true;
            finish();
        }
    }

    @Override
    public void onAdFailedAll(String postId) {
        startActivity();
    }

    @Override
    public void onAdDismissed(String postId) {
        startActivity();
    }

    @Override
    public void onAdFailed(String posId, String msg) {

    }

    @Override
    public void onAdLoaded(String posId) {

    }

    @Override
    public void onAdClicked(String posId) {

    }

    @Override
    public void onAdExpose(String posId) {

    }

    @Override
    public void onAdStartRequest(String posId) {

    }


    /**
     * Called from onCreate after setContentView, so the three lookups find views in splash_layout.
     */
    public void initData() {
        versionText = findViewById(R.id.splanshTextVer);
        skipView = findViewById(R.id.skipView);
        adContainer = findViewById(R.id.layout_content);

        versionText.setText("版本:" + App.getInstance().getVersionName());
        initAdOrDelayStart();
        skipView.setVisibility(View.GONE);

        skipView.setOnClickListener(v -> {
            onSkipClicked(v);
        });
    }

    private static void onSkipClicked(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        initData();
    }
}
