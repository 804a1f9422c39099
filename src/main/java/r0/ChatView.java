/*
 * Callbacks ChatPresenter drives: an indexed translation result, or empty and error states.
 */
package r0;

import com.talsavex.translate.bean.TranslateModel;
import com.talsavex.translate.mvp.base.BaseView;

/**
 * The voice chat as ChatPresenter sees it.
 */
public interface ChatView extends BaseView {
    void onTranslated(int index, String source, TranslateModel model);

    void showEmpty();

    void showError();
}
