/*
 * Checks how the ad banner, the remove-ads button and the ads menu item react to billing. Without
 * a purchase the flow fails with a message and the ads stay. After an approved purchase they go,
 * the menu opens the store's subscription page, and the splash skips its app-open ad. One test
 * also checks that the calculator tag row wraps on a narrow screen.
 */
package com.ixdetra.jegwancal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.ixdetra.jegwancal.helper.BillingHelper;
import com.ixdetra.jegwancal.shape2d.RectangleAct;
import com.ixdetra.jegwancal.shape2d.Triangle2Act;
import com.ixdetra.jegwancal.ui.main.Shape2DFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class AdsBillingTest extends Screens {

    /**
     * JUnit runs the superclass's resetBilling first, so every test connects to freshly reset
     * billing.
     */
    @Before
    public void connectBilling() {
        // as the splash does: connects and fetches the subscription's details
        BillingHelper.init(RuntimeEnvironment.getApplication(), null);
        // Lets the connection callbacks finish on the main looper before the test body runs.
        idle();
    }

    static MenuItem adsItem(MainAct main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_ads);
    }

    static boolean bannerShown(View root) {
        FrameLayout banner = root.findViewById(R.id.fl_banner);
        // A visible but empty container does not count; its first child must be an AdView.
        return banner.getVisibility() == View.VISIBLE && banner.getChildAt(0) instanceof AdView;
    }

    @Test
    public void calculatorShowsBannerAndNoAdsButton() {
        RectangleAct act = open(RectangleAct.class);
        assertTrue(bannerShown(act.getWindow().getDecorView()));
        assertTrue(shown(act, R.id.iv_no_ads));
    }

    @Test
    public void unpaidRemoveAdsShowsErrorAndKeepsAds() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_launch_billing_flow);
        MainAct main = open(MainAct.class);
        assertTrue(adsItem(main).isVisible());
        menu(main, R.id.menu_ads);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // MainAct's banner is read from the first tab's fragment view.
        assertTrue(bannerShown(((Shape2DFragment) main.sectionsPagerAdapter.getItem(0)).root));

        // Clears the toast from MainAct, so the next check sees only the one from the calculator's
        // button.
        ShadowToast.reset();
        RectangleAct act = open(RectangleAct.class);
        tap(act, R.id.iv_no_ads);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertTrue(bannerShown(act.getWindow().getDecorView()));
        assertFalse(BillingHelper.isPurchase(act));
    }

    @Test
    public void purchaseHidesAdsAndSwitchesToSubscription() throws Exception {
        RectangleAct act = open(RectangleAct.class);
        // Makes the next purchase flow succeed.
        BillingClient.approveNextPurchaseForTest("GPA.0001");
        tap(act, R.id.iv_no_ads);
        // the banner of this screen hides at once
        assertFalse(shown(act, R.id.fl_banner));
        // The remove-ads button goes with the banner, and the purchase is recorded.
        assertFalse(shown(act, R.id.iv_no_ads));
        assertTrue(BillingHelper.isPurchase(act));

        MainAct main = open(MainAct.class);
        // After the purchase the ads item shows the subscription icon instead.
        assertEquals(R.drawable.mi_subscription, shadowOf(adsItem(main).getIcon()).getCreatedFromResId());
        menu(main, R.id.menu_ads);
        // The ads item now opens the subscription page with a view intent.
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

        // A new start skips the app-open ad: MainAct follows at once, with no ad shown first
        Activity splash = open(SplashAct.class);
        // Runs the splash's queued work, so its start of MainAct is recorded.
        idle();
        Intent next = started();
        assertNotNull(next);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w160dp")
    public void tagsWrapIntoRowsAndTapSelectsField() {
        Triangle2Act act = open(Triangle2Act.class);
        TagFlowLayout tags = act.findViewById(R.id.tf_item);
        Set<Integer> rows = new HashSet<>();
        // Each tag has to fit inside the row; the distinct top values count the rows.
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            rows.add(tag.getTop());
            assertTrue(tag.getRight() <= tags.getWidth());
        }
        assertTrue("one row only", rows.size() > 1);

        tag(act, 2);
        TextView c = tags.getChildAt(2).findViewById(R.id.tv_name);
        TextView a = tags.getChildAt(0).findViewById(R.id.tv_name);
        // The selected tag's text turns white while the others stay black, and the typed key then
        // lands in field c's label.
        assertEquals(Color.WHITE, c.getCurrentTextColor());
        assertEquals(Color.BLACK, a.getCurrentTextColor());
        type(act, "7");
        assertEquals("7", text(act, R.id.tv_c));
    }
}
