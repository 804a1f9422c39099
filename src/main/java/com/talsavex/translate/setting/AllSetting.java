/*
 * Loads the saved pitch, speed and speaker into two seek bars and a spinner, and writes them back
 * when save is pressed. Values are stored as strings in App's preferences under pitch, speed and
 * speeker, and the seek bars convert through toProgress and toValue. The title bar's back button
 * leaves without saving.
 */
package com.talsavex.translate.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.MessageEvent;
import com.talsavex.translate.mvp.base.PureActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Locale;

/**
 * Read-aloud settings: the system TTS pitch and speed (0.5 to 2.0, stored as float strings) and the
 * online speaker. Saving tells the home screen through the "setting_changed" event.
 */
public class AllSetting extends PureActivity {
    private SeekBar seekPitch;
    private SeekBar seekSpeed;
    private Spinner spinnerSpeaker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        seekPitch = findViewById(R.id.seek_pitch);
        seekSpeed = findViewById(R.id.seek_speed);
        spinnerSpeaker = findViewById(R.id.spinner_speaker);
        seekPitch.setProgress(toProgress(getApp().getString("pitch", "1.0")));
        seekSpeed.setProgress(toProgress(getApp().getString("speed", "1.0")));
        String[] speakers = getResources().getStringArray(R.array.speaker_values);
        // The spinner position is the stored value's index in speaker_values; a value not in the
        // array gives -1, which Math.max turns into the first entry.
        spinnerSpeaker.setSelection(Math.max(0, Arrays.asList(speakers).indexOf(getApp().getString("speeker", "0"))));
        ((CommonTitleBar) findViewById(R.id.titlebar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().putString("pitch", toValue(seekPitch.getProgress()));
                getApp().putString("speed", toValue(seekSpeed.getProgress()));
                // The selected position indexes the same speaker_values array used on load, so
                // load and save map positions the same way.
                getApp().putString("speeker", getResources().getStringArray(R.array.speaker_values)[spinnerSpeaker.getSelectedItemPosition()]);
                // The event is posted after all three values are written, so a subscriber reading
                // preferences sees the new ones.
                EventBus.getDefault().post(new MessageEvent("setting_changed", null));
                finish();
            }
        });
    }

    /**
     * Progress 0 to 15 stands for 0.5 to 2.0 in steps of 0.1.
     */
    private static int toProgress(String value) {
        // Example: "1.0" gives round(10) - 5 = 5, and "2.0" gives 15.
        return Math.round(Float.parseFloat(value) * 10) - 5;
    }

    private static String toValue(int progress) {
        // Inverse of toProgress: progress 5 gives 10 / 10 = "1.0"; Locale.US keeps the decimal
        // point a dot so Float.parseFloat can read it back.
        return String.format(Locale.US, "%.1f", (progress + 5) / 10f);
    }
}
