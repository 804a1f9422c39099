package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.R;

/**
 * Stand-in for wuhenzhizao's CommonTitleBar: a blue bar with a back button on the left, a centre
 * title, and an optional right text and right button, built in code (stubs/, not the real library).
 */
public class CommonTitleBar extends RelativeLayout {

    /** action values passed to OnTitleBarListener.onClicked */
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    public interface OnTitleBarListener {
        /**
         * @param action 2 = left (back) button, 3 = right text, 4 = right button
         * @param extra  always null here
         */
        void onClicked(View v, int action, String extra);
    }

    private final TextView leftButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final TextView rightButton;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed here, while the library reads the bar colour from the titleBarColor
        // attribute.
        setBackgroundColor(Color.parseColor("#1E6FD9"));
        setMinimumHeight(dp(48));

        String centerText = null;
        String rightText = null;
        String rightButtonText = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            centerText = a.getString(R.styleable.CommonTitleBar_centerText);
            rightText = a.getString(R.styleable.CommonTitleBar_rightText);
            rightButtonText = a.getString(R.styleable.CommonTitleBar_rightButtonText);
            a.recycle();
        }

        // The left side is always a text back button here, while in the library its kind comes
        // from the leftType attribute.
        leftButton = newText(16);
        leftButton.setText("返回");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);

        // The right text and right button sit side by side at the right edge; a GONE one takes no room.
        LinearLayout rightGroup = new LinearLayout(context);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = newText(15);
        rightButton = newText(15);
        rightGroup.addView(rightTextView);
        rightGroup.addView(rightButton);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightGroup, rightParams);

        centerTextView = newText(18);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setGravity(Gravity.CENTER);
        // Keeps a long title clear of the side buttons.
        centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        centerTextView.setText(centerText);
        rightTextView.setText(rightText);
        rightTextView.setVisibility(rightText == null ? GONE : VISIBLE);
        rightButton.setText(rightButtonText);
        rightButton.setVisibility(rightButtonText == null ? GONE : VISIBLE);

        leftButton.setOnClickListener(clickReporter(ACTION_LEFT_BUTTON));
        rightTextView.setOnClickListener(clickReporter(ACTION_RIGHT_TEXT));
        rightButton.setOnClickListener(clickReporter(ACTION_RIGHT_BUTTON));
    }

    private TextView newText(int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        return view;
    }

    private OnClickListener clickReporter(final int action) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, action, null);
                }
            }
        };
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Sets who receives clicks on the left button (2), right text (3) and right button (4). */
    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
