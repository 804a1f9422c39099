/*
 * Translates one recognised sentence and returns it with the caller's index, so the view can place
 * it on the correct side. A reply with no trans_result counts as a failure, exactly like a network
 * error.
 */
package q0;

import com.talsavex.translate.App;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.base.SpeechPresenter;

import callback.ResponseCallback;
import r0.ChatView;

/**
 * Voice chat: translates a recognised sentence for the direction given by index.
 */
public class ChatPresenter extends SpeechPresenter<ChatView> {

    public ChatPresenter(App app) {
        super(app);
    }

    public void translate(final String query, String from, String to, final int index) {
        // getView is used before any attached check, so the view must be attached when this is
        // called.
        getView().showEmpty();
        executeRawRequest(getApiClient().translate(query, from, to, QueryMap.getTmKey(query, getApp())), new ResponseCallback<TranslateModel>() {
            @Override
            public void onSuccess(TranslateModel data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // A successful HTTP reply can still carry no results, for example a refused
                    // query, so null here goes to showError rather than onTranslated.
                    if (data.getTrans_result() == null) {
                        getView().showError();
                    } else {
                        // query and index are returned unchanged, pairing the result with its
                        // source sentence and direction.
                        getView().onTranslated(index, query, data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().showError();
                }
            }
        });
    }
}
