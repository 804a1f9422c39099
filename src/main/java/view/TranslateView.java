/*
 * Callbacks TranslatePresenter drives: translation result, recognised picture text or its cancel,
 * and the article card list.
 */
package view;

import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.base.BaseView;

import java.util.List;

/**
 * The home screen as TranslatePresenter sees it.
 */
public interface TranslateView extends BaseView {
    void onTranslated(TranslateModel result);

    void onRecognized(String text);

    void onRecognizeCancel();

    void showArticles(List<ArticaleMainModel> dataList);
}
