/*
 * Shows a web page in a WebView under a title bar, loading either an article's URL built from its
 * id or a URL given at creation, with a non-empty "key_url" extra on the activity intent
 * overriding both. initViews sets up the title bar, the WebView settings, a download listener, a
 * chrome client for progress, titles and fullscreen video, and a WebView client for errors and
 * non-http links, then loads the URL. The loadFailed flag is shared: onPageStarted clears it,
 * showErrorView sets it, and onPageFinished reads it to choose between the page and the error
 * view. Back presses from the hosting ContentActivity go back in history before closing the
 * screen.
 */
package com.talsavex.translate.mvp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.talsavex.translate.App;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.BaseConfig;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.cad.AdProviderType;
import com.talsavex.translate.mvp.activity.ContentActivity;
import com.talsavex.translate.utils.ArticleUrlUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talsavex.translate.R;

import java.util.LinkedHashMap;

import jonathanfinerty.once.Once;

import adconfig.AdConfig;

import adkeys.AdKeys;

import adlistener.AdListener;

import adloader.BannerLoader;

import com.blankj.utilcode.util.ScreenUtils;

import toast.ToastUtil;

public class WebFragment extends SimpleFragment implements ContentActivity.BackPressListener {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.vError)
    LinearLayout vError;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Set to true once the error layout has been inflated into vError; until then showErrorView
     * records the failure but swaps no views.
     */
    private boolean errorViewAdded;
    /**
     * Set only by newInstanceWithArticle; when non-null, initViews shows the save toggle and
     * builds the URL from the article's aid.
     */
    ArticaleMainModel article;
    protected boolean loadFailed;
    /**
     * Taken from newInstanceWithUrl, replaced by the article URL in article mode, then replaced
     * again by a non-empty "key_url" intent extra.
     */
    private String currentUrl;
    private String title;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    /**
     * Downloads are handed to another app through a VIEW intent. When nothing handles the URI, the
     * download is dropped.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Download externally.
            Uri webpage = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Runs when a page finishes: a failed load shows the error view, otherwise the page is shown
     * and the error view hidden; webView is null-checked because unbind clears the bound fields.
     */
    private void refreshContentVisibility() {
        if (loadFailed) {
            showErrorView();
        } else if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            vError.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty URL leaves the WebView blank and raises no error.
     */
    private void loadPageUrl(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
    }

    private void loadBannerAd() {
        // The "addown" flag defaults to true, so the banner is set up only when that stored value
        // is false.
        if (App.getInstance().getBoolean("addown", true)) return;
        App.getInstance().initAd();
        // The LinkedHashMap keeps the two provider weights from BaseConfig in insertion order for
        // the loader.
        LinkedHashMap<String, Integer> weightMap = new LinkedHashMap<>();
        weightMap.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getBn_csj2());
        weightMap.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getBn_gdt2());

        AdConfig.Banner.INSTANCE.setTimeout(30000);
        // Width is the screen width converted from pixels to dp, for example 1080 px at density 3
        // gives 360, with a fixed height of 65.
        AdConfig.Banner.INSTANCE.setSize(ConvertUtils.px2dp(ScreenUtils.getScreenWidth()), 65);
        BannerLoader.INSTANCE.show(
                getActivity(),
                AdKeys.BANNER,
                weightMap,
                mLayoutContent,
                new AdListener() {

                    @Override
                    public void onAdRequested(String s) {
                        Log.d("bx", s);
                    }

                    @Override
                    public void onAdClosed(String s) {

                    }

                    @Override
                    public void onAdClicked(String s) {
                        Log.d("bx", s);

                    }

                    @Override
                    public void onAdExposed(String s) {
                        Log.d("bx", s);

                    }

                    @Override
                    public void onAdLoaded(String s) {
                        // The container is shown only once an ad has loaded; the null check covers
                        // callbacks that arrive after the views are unbound.
                        if (mLayoutContent != null)
                        mLayoutContent.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdFailedAll(String s) {
                        Log.d("bx", "失败");

                    }

                    @Override
                    public void onAdFailed(String s, String s1) {
                        // Any failure from a provider hides the container again.
                        if (mLayoutContent != null)
                        mLayoutContent.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * The article is kept in a field, not in the arguments bundle, which stays empty.
     */
    public static WebFragment newInstanceWithArticle(ArticaleMainModel article) {
        Bundle bundle = new Bundle();
        WebFragment fragment = new WebFragment();
        fragment.article = article;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * As with the article factory, the URL and title live only in fields, and the bundle is empty.
     */
    public static WebFragment newInstanceWithUrl(String currentUrl, String title) {
        Bundle bundle = new Bundle();
        WebFragment fragment = new WebFragment();
        fragment.currentUrl = currentUrl;
        fragment.title = title;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 退出全屏模式
     */
    private void exitFullScreen() {
        // Clears FLAG_FULLSCREEN by masking it out of the window's current attributes, then also
        // clears FLAG_LAYOUT_NO_LIMITS.
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * 进入全屏模式
     */
    private void enterFullScreen() {
        // Passing the same value as flag and mask sets only the FLAG_FULLSCREEN bit and leaves the
        // other window flags unchanged.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void configureWebSettings() {
        WebSettings ws = webView.getSettings();

        // JavaScript engine should be on.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);

        // Local Storage.
        ws.setAppCacheEnabled(false);
        ws.setDatabaseEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheMaxSize(8 * 1024 * 1024);
        // The database path is the app-private "cache" directory, which getDir creates if it does
        // not exist.
        ws.setDatabasePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        ws.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * loadFailed is set even before the error view exists, so the next refreshContentVisibility
     * still takes the failure path.
     */
    private void showErrorView() {
        loadFailed = true;
        if (errorViewAdded) {
            webView.setVisibility(View.GONE);
            vError.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Progress from the chrome client always asks for the bar to be visible, and setProgressValue
     * hides it at 100.
     */
    private void updateProgress(int progress) {
        setProgressValue(true, progress);
    }

    /**
     * The bar shows only while visible is true and progress is below 100: 40 shows it, 100 hides
     * it; the value is stored either way.
     */
    private void setProgressValue(boolean visible, int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(visible && progress < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;

    }

    /**
     * Steps back through the WebView's history; on the first page it closes the hosting activity.
     */
    @Override
    public void onBackRequested() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    /**
     * The parameter shadows the vError field; the page-error layout is inflated with the inherited
     * context and no parent, then appended to the given group, and the method always returns true.
     */
    public boolean addErrorView(ViewGroup vError) {

        View errorView = LayoutInflater.from(context).inflate(R.layout.view_page_error, null);
        vError.addView(errorView);
        return true;
    }

    @Override
    public void initViews() {
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {

            @Override
            public void onClicked(View v, int action, String extra) {
                // The left button closes the screen. The right text toggles the saved state: the
                // article is deleted if it already exists, otherwise it is saved.
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finishActivity();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        if (article.isExist()) {
                            article.delete();
                            ToastUtil.show("移除收藏成功！");
                        } else {
                            article.save();
                            ToastUtil.show("添加收藏成功！");
                        }
                        //右边的按钮被点击
                        break;
                }
            }
        });
        // Article mode shows the right text as the save toggle in white and fixes the title.
        if (article != null) {
            titlebar.getRightTextView().setVisibility(View.VISIBLE);

            titlebar.getRightTextView().setTextColor(Color.WHITE);
            currentUrl = ArticleUrlUtils.getUrl(article.getAid(), QueryMap.getExpressQueryMap());
            title = "阅读";
            if (App.getInstance().getBoolean("banner", false)) {
                // The banner loads only when the "banner" flag is true and Once.beenDone("ys") returns
                // true.
                if (Once.beenDone("ys")) {
                    loadBannerAd();
                }
            }

        } else {
            titlebar.getRightTextView().setVisibility(View.GONE);
        }
        // The title is set here only when non-empty; onReceivedTitle later replaces it with the
        // page's own title.
        if (!TextUtils.isEmpty(title)) {
            titlebar.getCenterTextView().setText(title);
        }
        // 100 matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);

        errorViewAdded = addErrorView(vError);

        configureWebSettings();

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setDownloadListener(new ExternalDownloadListener());

        // This check runs after article mode has set currentUrl, so a non-empty extra wins, while
        // the save toggle stays visible.
        String url = getActivityIntent().getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
        }
        webView.setWebChromeClient(new WebChromeClient() {
            // Holds the custom view while fullscreen video is showing, so onHideCustomView can
            // undo the swap.
            View fullscreenView = null;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A null fullscreenView makes repeated or unmatched hide calls do nothing.
                if (fullscreenView != null) {
                    ViewGroup vp = (ViewGroup) fullscreenView.getParent();
                    vp.removeView(fullscreenView);//移除视频显示的View
                    // The WebView is added back to the parent that held the video view, at the end
                    // of its children.
                    vp.addView(webView);//重新加入网页
                    fullscreenView = null;
                    titlebar.setVisibility(View.VISIBLE);
                    exitFullScreen();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Every progress step goes through updateProgress, so the bar disappears when a
                // page reaches 100.
                updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {//标题
                super.onReceivedTitle(view, title);

                // Null-checked because the title can arrive after the bindings are cleared.
                if (titlebar != null) {
                    titlebar.getCenterTextView().setText(title);
                }
            }

            /**
             * 播放全屏视频
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The video view takes the WebView's place in the same parent; the title bar is
                // hidden and the window goes fullscreen, which onHideCustomView reverses.
                ViewGroup vp = (ViewGroup) webView.getParent();
                vp.removeView(webView);//移除显示网页的View层
                //显示自定义的View

                view.setBackgroundColor(getActivity().getResources().getColor(R.color.black));

                vp.addView(view);
                fullscreenView = view;
                enterFullScreen();
                titlebar.setVisibility(View.GONE);
            }
        });

        webView.setWebViewClient(createWebViewClient());

        loadPageUrl(webView, currentUrl);
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClient() {


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // This is the only place that shows the page or the error view after a load.
                refreshContentVisibility();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each new page start clears the failure so that, after an error, a reload can
                // show the page.
                loadFailed = false;
                // Refers to the fragment's field, because the parameter has the same name.
                if (WebFragment.this.webView != null) {
                    WebFragment.this.webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This variant only completes the progress bar; the WebViewClient base call above
                // passes main-frame errors on to the older variant below, which marks the failure.
                super.onReceivedError(view, request, error);
                updateProgress(100);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

                // Marks the load as failed; the swap to the error view happens now if the layout
                // is in place, and again in onPageFinished.
                showErrorView();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancels the request for any certificate error, so such a page is not loaded.
                sslErrorHandler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes not starting with "http" are offered to other apps as a browsable VIEW
                // intent. The component and selector are cleared so the intent resolves by its URI
                // alone. Whether or not an app takes it, returning true stops the WebView from
                // loading the URL.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }

                }
                // URLs starting with "http" (http and https) get the default handling, so the
                // WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * Registers this fragment with the host activity as its back-press listener; the cast requires
     * the host to be a ContentActivity.
     */
    @Override
    public void initData() {
        ((ContentActivity) getActivity()).setBackCallback(this);
    }
}
