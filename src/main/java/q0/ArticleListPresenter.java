/*
 * Feeds ArticleListView from two sources. loadArticles fetches one page from the service and
 * appends it when the reply arrives. loadHistory hands over the locally stored reading history at
 * once, with no request.
 */
package q0;

import com.talsavex.translate.App;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.mvp.base.BasePresenter;

import java.util.List;

import callback.ResponseCallback;
import r0.ArticleListView;

/**
 * Article list: pages from the service, or the local reading history.
 */
public class ArticleListPresenter extends BasePresenter<ArticleListView> {

    public ArticleListPresenter(App app) {
        super(app);
    }

    public void loadArticles(int page) {
        // showEmpty is called before every page request, ahead of the reply.
        getView().showEmpty();
        executeRequest(getApiClient().articles(page), new ResponseCallback<List<ArticaleMainModel>>() {
            @Override
            public void onSuccess(List<ArticaleMainModel> data) {
                if (isViewAttached()) {
                    getView().addArticles(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().onError(e);
                }
            }
        });
    }

    public void loadHistory() {
        // Runs synchronously with no attached check, so it must be called while the view is
        // attached.
        getView().addArticles(ArticaleMainModel.GetArticaleHisList());
    }
}
