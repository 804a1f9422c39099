/*
 * Hosts HomeFragment in the home_content container and sends its side buttons to ContentActivity
 * or the settings screen. initViews adds the fragment, wires the buttons and registers with
 * EventBus; onDestroy unregisters, so the two must stay paired or the bus keeps a dead activity.
 */
package com.talsavex.translate;

import android.content.Intent;
import android.view.View;

import com.talsavex.translate.bean.MessageEvent;
import com.talsavex.translate.mvp.activity.ContentActivity;
import com.talsavex.translate.mvp.base.PureActivity;
import com.talsavex.translate.mvp.fragment.HomeFragment;
import com.talsavex.translate.setting.AllSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main window: the home screen, and buttons to the pages that nothing else opens.
 */
public class MainActivity extends PureActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // After a recreation the fragment manager has already restored HomeFragment, so adding
        // only when the container is empty keeps a second copy out.
        if (getSupportFragmentManager().findFragmentById(R.id.home_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_content, HomeFragment.newInstance()).commit();
        }
        // All six buttons share this activity as listener, and onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.btn_fav, R.id.btn_articles, R.id.btn_article_history, R.id.btn_about, R.id.btn_feedback, R.id.btn_setting}) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fav:
                openContent(2, 0);
                break;
            case R.id.btn_articles:
                openContent(4, 0);
                break;
            case R.id.btn_article_history:
                openContent(4, 1);
                break;
            case R.id.btn_about:
                openContent(5, 0);
                break;
            case R.id.btn_feedback:
                openContent(33, 0);
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, AllSetting.class));
                break;
        }
    }

    /**
     * Every content page goes to ContentActivity with a page number as key_fragment and a sub-type
     * as key_articaltype; the articles and article history buttons share key 4 and differ only in
     * type 0 or 1.
     */
    private void openContent(int key, int articalType) {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("key_fragment", key);
        intent.putExtra("key_articaltype", articalType);
        startActivity(intent);
    }

    /**
     * A favourite was tapped: come to the front so home shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if ("even_switchtohome".equals(event.getMessage())) {
            // REORDER_TO_FRONT raises the running MainActivity instead of stacking a new one, so
            // the home fragment and its state stay as they were.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
