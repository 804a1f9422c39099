/*
 * Base activity with no MVP presenter. On creation it requests a translucent status bar on KitKat
 * and later, stores itself as context, inflates getLayoutId, binds ButterKnife and then calls
 * initViews. This order lets initViews use both the bound views and the context.
 */
package com.talsavex.translate.mvp.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.talsavex.translate.App;

public abstract class PureActivity extends AppCompatActivity {

    private static final int statusBarColor = Color.parseColor("#7f000000");//状态栏颜色半透明

    protected Context context;

    public App getApp() {
        return (App) getApplication();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flag lets content draw under the status bar; releases before KitKat skip
        // it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
        }
        // Set before setContentView and initViews so subclasses can use it during setup.
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

}
