/*
 * Hosts one fragment at a time inside R.id.fragment_content and picks it from extras on the
 * launching intent. onCreate sets the layout and the light status bar, then routes the intent, so
 * the container exists before any transaction is committed. A fragment that registers a
 * BackPressListener takes over the Back key; without one, Back finishes the activity.
 */
package com.talsavex.translate.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.mvp.fragment.AboutFragment;
import com.talsavex.translate.mvp.fragment.ArticaleListFragment;
import com.talsavex.translate.mvp.fragment.ChatFragment;
import com.talsavex.translate.mvp.fragment.FavFragment;
import com.talsavex.translate.mvp.fragment.FeedBackFragment;
import com.talsavex.translate.mvp.fragment.WebFragment;

public class ContentActivity extends AppCompatActivity {

    private BackPressListener backCallback;

    /**
     * Replaces whatever is in the container. The transaction is not added to the back stack, so
     * Back does not return to the previous fragment.
     */
    public void replaceFragment(@IdRes int res, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(res, fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        replaceFragment(R.id.fragment_content, fragment);
    }

    /**
     * Only one listener is kept. A later call replaces it, and null restores finish-on-Back.
     */
    public void setBackCallback(BackPressListener callback) {
        backCallback = callback;
    }

    /**
     * Clearing the translucent flag and drawing the bar background lets the light-status-bar flag
     * take effect, which gives dark bar icons.
     */
    public void setLightStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Its signature fits a layout onClick handler. It finishes directly and bypasses any back
     * listener.
     */
    public void OnBack(View view) {
        finish();
    }

    public void showFragmentFromIntent(Intent intent) {
        // A missing "key_fragment" extra yields 0, which falls to default and leaves the container
        // empty. For example, 4 re-reads type from "key_articaltype" to choose the article list.
        int type = intent.getIntExtra("key_fragment", 0);
        switch (type) {
            case 1:
                showFragment(ChatFragment.newInstance());
                break;
            case 2:
                showFragment(FavFragment.newInstance());
                break;
            case 3:
                String url = intent.getStringExtra("key_url");
                String title = intent.getStringExtra("key_title");
                showFragment(WebFragment.newInstanceWithUrl(url, title));
                break;
            case 4:
                type = intent.getIntExtra("key_articaltype", 0);
                showFragment(ArticaleListFragment.newInstance(type));
                break;
            case 5:
                showFragment(AboutFragment.newInstance());
                break;
            case 6:
                ArticaleMainModel article = (ArticaleMainModel) intent.getSerializableExtra("key_artical");

                showFragment(WebFragment.newInstanceWithArticle(article));
                break;
            case 33:
                showFragment(FeedBackFragment.newInstance());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backCallback != null) {
            backCallback.onBackRequested();
        } else {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setLightStatusBar();
        showFragmentFromIntent(getIntent());
    }

    public interface BackPressListener {
        void onBackRequested();
    }
}
