/*
 * Shows the agreement layout as a dialog that only its own buttons can close. One onClick switch
 * handles clicks on four views. Each text link opens ContentActivity, passing a fragment selector,
 * a title and a URL. Confirm records the "ys" once-flag, dismisses and notifies the listener;
 * cancel dismisses and notifies only. setOnDialogClickListener must be called before either button
 * can be pressed, because onClick calls the listener without checking it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsavex.translate.R;
import com.talsavex.translate.mvp.activity.ContentActivity;

import jonathanfinerty.once.Once;

/**
 * The first-run agreement: links to the privacy and user agreements, confirm or cancel. Confirm
 * marks "ys" done, so the dialog shows only until it is accepted.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener onDialogClickListener;

    public AgreementDialog(Context context) {
        super(context);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Back presses and outside taps are ignored, so the user must pick confirm or cancel.
        setCancelable(false);
        findViewById(R.id.text_privacy).setOnClickListener(this);
        findViewById(R.id.text_user_agreement).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_privacy:
                openPage("隐私协议", "https://docs.example/app/translator/privacy.html");
                break;
            case R.id.text_user_agreement:
                openPage("用户协议", "https://docs.example/app/translator/userys.html");
                break;
            case R.id.btn_confirm:
                // The flag is written before the listener runs, so onConfirm already sees the
                // agreement as accepted.
                Once.markDone("ys");
                dismiss();
                onDialogClickListener.onConfirm(view);
                break;
            case R.id.btn_cancel:
                dismiss();
                // Cancel leaves "ys" unmarked, so the dialog will be needed again on the next
                // check.
                onDialogClickListener.onCancel(view);
                break;
        }
    }

    private void openPage(String title, String url) {
        Intent intent = new Intent(getContext(), ContentActivity.class);
        // Selector 3 is the same value the home screen's article card sends to ContentActivity.
        intent.putExtra("key_fragment", 3);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        getContext().startActivity(intent);
    }

    public interface OnDialogClickListener {
        void onCancel(View view);

        void onConfirm(View view);
    }
}
