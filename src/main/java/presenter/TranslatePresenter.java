/*
 * Drives the home screen, sending each request through the base presenter's executors with an
 * ApiClient call. Replies arrive later, possibly after the screen is gone, so every callback first
 * checks isViewAttached before touching the view. Text translation uses executeRawRequest with a
 * TranslateModel. Picture recognition and the article card use executeRequest. Both translation
 * and recognition attach QueryMap.getTmKey, computed from the text, or from an empty string for
 * pictures.
 */
package presenter;

import com.talsavex.translate.App;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.base.SpeechPresenter;

import java.io.File;
import java.util.List;

import callback.ResponseCallback;
import view.TranslateView;

/**
 * Home screen: text translation, picture recognition, the article card and read-aloud.
 */
public class TranslatePresenter extends SpeechPresenter<TranslateView> {

    public TranslatePresenter(App app) {
        super(app);
    }

    public void translate(String text, String from, String to) {
        // getView is called before any attached check, so this must only be called while the
        // screen is attached.
        getView().showLoading();
        executeRawRequest(getApiClient().translate(text, from, to, QueryMap.getTmKey(text, getApp())), new ResponseCallback<TranslateModel>() {
            @Override
            public void onSuccess(TranslateModel data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onTranslated(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error path does not call hideLoading here; clearing the spinner is left to
                // the view's onError.
                if (isViewAttached()) {
                    getView().onError(e);
                }
            }
        });
    }

    /**
     * Sends the picture at path to recognition; its text comes back through onRecognized.
     */
    public void recognizePicture(String path) {
        getView().showLoading();
        executeRequest(getApiClient().recognizePicture(new File(path), QueryMap.getTmKey("", getApp())), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String text) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onRecognized(text);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any recognition failure is reported as a cancel, with no error message, and the
                // exception is dropped.
                if (isViewAttached()) {
                    getView().onRecognizeCancel();
                }
            }
        });
    }

    /**
     * Loads the article card shown under a result.
     */
    public void onResultShown() {
        // Always asks for page 0 and takes no text, so the same card request goes out whatever was
        // translated.
        executeRequest(getApiClient().articles(0), new ResponseCallback<List<ArticaleMainModel>>() {
            @Override
            public void onSuccess(List<ArticaleMainModel> data) {
                if (isViewAttached()) {
                    getView().showArticles(data);
                }
            }

            // Errors are ignored, so a failed load simply leaves the card as it was.
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
