package com.ixdetra.jegwancal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests do as a user: open a screen, tap tags, labels, keys and menu items, read views.
 * Robolectric keeps static state between tests, so the billing stand-in is reset before each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    @Before
    public void resetBilling() {
        // Runs before any subclass @Before, so each test connects billing from a reset state.
        BillingClient.resetForTest();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // what those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the last startActivity asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Class<T> cls) {
        Intent intent = started();
        // The intent is taken off the queue even when the check fails, so a later started() will
        // not see it.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return open(cls, intent);
    }

    public static Intent started() {
        // Returns each started intent only once, and null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        // Runs only main-looper work that is due. Work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the tag at position in the screen's tag row. */
    public static void tag(Activity activity, int position) {
        TagFlowLayout tags = activity.findViewById(R.id.tf_item);
        tags.getChildAt(position).performClick();
        idle();
    }

    /** Types on the keypad: digits, '.' for the dot key, '<' for the back key. */
    public static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            int id;
            if (c == '.') {
                id = R.id.tv_key_dot;
            } else if (c == '<') {
                id = R.id.tv_key_back;
            } else {
                // A character other than '0' to '9' gives an index outside KEYS and throws.
                id = KEYS[c - '0'];
            }
            tap(activity, id);
        }
    }

    /** Picks the tag at position, then types the keys. */
    public static void enter(Activity activity, int position, String keys) {
        tag(activity, position);
        type(activity, keys);
    }

    public static void menu(Activity activity, int itemId) {
        // Goes through the activity's menu handling the way a toolbar tap would.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The index of each key equals its digit, which type() relies on.
     */
    private static final int[] KEYS = {
            R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9
    };
}
