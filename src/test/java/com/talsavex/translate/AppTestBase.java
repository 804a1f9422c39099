/*
 * Base for the Robolectric UI tests. It starts the StubServer on port 18080 once per test class,
 * and the app under test must send its requests there. Replies are produced on other threads and
 * posted to the main looper, so tests poll with waitFor, which advances the looper between checks.
 * The remaining helpers fake a microphone tone, drive the speech dialog, find views by text or
 * list position, and start the activity another one launched.
 */
package com.talsavex.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: the backend stand-in on this machine, and waiting for the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so every test in a class shares one server; nothing in this class stops it.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 18080 must match the service address the app is built with; HomeTest's article URL
        // check relies on it.
        server = StubServer.start(18080);
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers from the stand-in come from other threads). */
    static void waitFor(BooleanSupplier condition) {
        // A step of 0 runs only looper tasks already due, without moving the clock.
        waitFor(0, condition);
    }

    /** The same, moving the main looper's clock on by stepMillis each round (for delayed polls). */
    static void waitFor(long stepMillis, BooleanSupplier condition) {
        // The limit is 15 seconds of real time, not looper time, because replies come from real
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs every main-looper task due within stepMillis. With a step of 200, a
            // task posted with a 200 ms delay runs on the first round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real 20 ms pause lets server and engine threads post their results before
                // the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** A microphone that gives 20 ms of a tone per read, in real time. */
    static void tone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // 640 bytes of 16-bit mono audio is 320 samples. That equals 20 ms only at 16000
                // samples per second, the rate the read is paced for.
                int n = Math.min(size, 640);
                try {
                    // The sleep paces reads in real time, so a 1.2 s recording yields about 60
                    // reads; an interrupt returns 0 bytes.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Samples are written little-endian, low byte first. i + 1 < n leaves a trailing
                // odd byte untouched.
                for (int i = 0; i + 1 < n; i += 2) {
                    // i counts bytes, so sample k has phase k·π/8, repeating every 16 samples,
                    // which is 1000 Hz at 16 kHz. 320 samples are exactly 20 periods, so the tone
                    // continues without a jump across reads.
                    short s = (short) (8000 * Math.sin(i * Math.PI / 16));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return n;
            }
        });
    }

    /** Records about a second in the speech dialog started with intent, finishes it and returns its result. */
    static Intent speak(Intent intent) throws InterruptedException {
        // setup runs create, start and resume, so recording begins right away.
        BaiduASRDigitalDialog dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, intent).setup().get();
        Thread.sleep(1200);
        click(dialog, R.id.asr_finish);
        // A 200 ms step lets delayed tasks posted after the finish click run until the dialog
        // finishes.
        waitFor(200, dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // contentEquals compares by content, so styled text such as a Spanned matches too. The
        // search is depth-first in child order and returns null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, so asserts right after it see the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // This removes the intent from the queue, so a second call sees the next one. An activity
        // must have been started, or intent is null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent() + " instead of " + type.getName());
        }
        // The activity is built from the same intent, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, int containerId) {
        // The cast is unchecked; a wrong type surfaces as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentById(containerId);
        return fragment;
    }

    /** The row view at a position of the RecyclerView inside view, laid out first. */
    static View row(View view, int position) {
        RecyclerView list = recycler(view);
        // A RecyclerView creates view holders only once measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Only rows that fit within the 1280-pixel height get holders, so position must lie in
        // that first screenful.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView recycler(View view) {
        // Depth-first search; the first RecyclerView found wins, or null if there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
