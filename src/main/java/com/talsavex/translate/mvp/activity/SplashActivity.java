/*
 * Splash screen that gates entry to MainActivity. On first run an agreement dialog must be
 * confirmed. Analytics and app services are then set up, and either a splash ad is shown in
 * layoutContent or a two-second pause runs. Each ending goes through startActivity: ad dismissed,
 * all ads failed, the pause elapsing or a permission result. Its started flag makes MainActivity
 * launch once.
 */
package com.talsavex.translate.mvp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talsavex.translate.App;
import com.talsavex.translate.MainActivity;
import com.talsavex.translate.R;
import com.talsavex.translate.bean.BaseConfig;
import com.talsavex.translate.cad.AdProviderType;
import com.talsavex.translate.utils.DeviceInfo;
import com.talsavex.translate.utils.InitManager;
import com.talsavex.translate.utils.MetaTimeUtils;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

import adalias.AdAlias;

import adconfig.AdSettings;

import adlistener.SplashAdListener;

import dialog.AgreementDialog;

import java.util.LinkedHashMap;

import jonathanfinerty.once.Once;

import splashad.SplashAdManager;

public class SplashActivity extends AppCompatActivity implements SplashAdListener {
    @BindView(R.id.splanshTextName)
    TextView splanshTextName;
    @BindView(R.id.splanshTextVer)
    TextView splanshTextVer;
    @BindView(R.id.skipView)
    TextView skipView;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    /**
     * Set by the first startActivity call, so later ad or permission callbacks cannot open
     * MainActivity again.
     */
    private boolean started = false;

    private int REQUEST_CODE = 1024;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        ButterKnife.bind(this);
        skipView.setVisibility(View.GONE);
        splanshTextVer.setText("V" + App.getInstance().getVersionName());

        // For channels other than the two listed, one day (24*60*60*1000 = 86,400,000 ms) is taken
        // off the expiry time. Past that time, "banner" is stored as true if "realuser" is true.
        // It is never cleared here.
        long time = MetaTimeUtils.getExpireTime();
        if(!App.getInstance().getChannel().equals("ali") && !App.getInstance().getChannel().equals("huawei"))
            time -= 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() > time)
            if (App.getInstance().getBoolean("realuser", false))
                App.getInstance().putBoolean("banner", true);
        // Until Once records "ys" as done, the dialog blocks startup: cancel closes the splash,
        // confirm continues. The return stops the normal start from also running behind the
        // dialog.
        if (!Once.beenDone("ys")) {
            AgreementDialog SignDialog = new AgreementDialog(this);
            SignDialog.setOnDialogClickListener(new AgreementDialog.OnDialogClickListener() {
                @Override
                public void onCancel(View view) {
                    finish();
                }

                @Override
                public void onConfirm(View view) {
                    initAdOrDelayStart();
                }
            });
            SignDialog.show();
            return;
        }
        initAdOrDelayStart();
    }

    private void initAdOrDelayStart() {
        // Runs on every start after the agreement. The "showad" profile holds the current "banner"
        // flag as a string.
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        HiAnalyticsInstance instance = HiAnalytics.getInstance(App.getInstance());
        instance.setChannel(App.getInstance().getChannel());
        instance.setUserProfile("userKey", DeviceInfo.getUniqueId());
        instance.setUserProfile("showad", "" + App.getInstance().getBoolean("banner", false));
        InitManager.getInstance().init();
        if (App.getInstance().getBoolean("banner", false)) {
            App.getInstance().initAd();
            // The ad spans the app width and five sixths of the screen height, converted to dp;
            // 1920 px tall gives 1600 px before conversion. A non-positive height keeps the
            // default size.
            int height = ScreenUtils.getScreenHeight();
            int width = ScreenUtils.getAppScreenWidth();
            AdSettings.SplashConfig config = AdSettings.SplashConfig.INSTANCE;
            config.setUseCustomSize(true);
            if (height > 0) {
                config.setSize(ConvertUtils.px2dp(width), ConvertUtils.px2dp(height * 5 / 6));
            }
            Integer gdt= BaseConfig.getInstance(false).getSp_gdt();
            Integer csj= BaseConfig.getInstance(false).getSp_csj();
            // The LinkedHashMap keeps the GDT entry ahead of the CSJ entry, each holding the value
            // read from BaseConfig.
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
            map.put(AdProviderType.GDT.getType(), gdt);
            map.put(AdProviderType.CSJ.getType(), csj);
            SplashAdManager.INSTANCE.showSplash(this, AdAlias.SPLASH, map, layoutContent, this);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the splash (Back) during the pause.
                    if (!isFinishing()) {
                        startActivity();
                    }
                }
            }, 2000);
        }
    }

    private void startActivity() {
        if (!started) {
            started = true;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * An empty results array counts as all granted, since the loop finds no denial.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, skips ad setup and goes straight to MainActivity.
        // Exceptions from that launch are swallowed.
        if (requestCode == REQUEST_CODE && allPermissionsGranted(grantResults)) {
            initAdOrDelayStart();
        } else {
            try {
                startActivity();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Only this callback and onAdDismissed end the splash. The other callbacks leave it waiting.
     */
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

}
