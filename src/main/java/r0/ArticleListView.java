/*
 * Callbacks ArticleListPresenter drives: pages and history arrive through addArticles, plus empty
 * and error states.
 */
package r0;

import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.mvp.base.BaseView;

import java.util.List;

/**
 * The article list as ArticleListPresenter sees it.
 */
public interface ArticleListView extends BaseView {
    void addArticles(List<ArticaleMainModel> articles);

    void showEmpty();

    void showError();
}
