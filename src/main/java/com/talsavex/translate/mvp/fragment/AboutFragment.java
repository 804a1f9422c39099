/*
 * Shows an about screen: a title bar whose left button closes the host activity, a label with the
 * app name and version, and three tappable items for an update check and two web pages.
 * ButterKnife fills the view fields in onCreateView, and the returned unbinder is kept so
 * onDestroyView can clear them again. The presenter is a plain BasePresenter, because the screen
 * loads nothing through it.
 */
package com.talsavex.translate.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavex.translate.R;
import com.talsavex.translate.mvp.base.BaseFragment;
import com.talsavex.translate.mvp.base.BasePresenter;
import com.talsavex.translate.mvp.base.BaseView;
import com.talsavex.translate.utils.UpdateUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AboutFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {
    /**
     * Handle returned by ButterKnife.bind. It is set in onCreateView and must be unbound exactly
     * once, because a second unbind throws.
     */
    Unbinder unbinder2;
    @BindView(R.id.tv_ver)
    TextView mTvVer;
    @BindView(R.id.cardview_update)
    CardView mCardviewUpdate;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    public static AboutFragment newInstance() {

        Bundle args = new Bundle();

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>(getApp());
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Only the left-button action is handled; every other title bar action is ignored.
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    finishActivity();
                }
            }
        });
        // The label is the app name followed by the version in square brackets, for example
        // "AppName[x.y]".
        mTvVer.setText(getContext().getString(R.string.app_name)+"["+getApp().getVersionName()+"]");
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_about;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The superclass inflates the layout, and binding must run on that same root so the
       // annotated fields point at its views.
       View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder2 = ButterKnife.bind(this, rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is torn down clears the bound fields and click listeners, so
        // they no longer hold the destroyed views.
        unbinder2.unbind();
    }

    @OnClick({R.id.cardview_update, R.id.privacy,R.id.user_agreement})
    public void onViewClicked(View view) {
        // Only the three ids listed in the annotation reach this switch, and each one has its own
        // case.
        switch (view.getId()) {
            case R.id.cardview_update:
                UpdateUtil.getInstance(getContext()).checkUpdate(true);
                break;
            case R.id.privacy:
                openWebPage("隐私协议","https://docs.example/app/translator/privacy.html");
                break;
            case R.id.user_agreement:
                openWebPage("用户协议","https://docs.example/app/translator/userys.html");
                break;
        }
    }
}
