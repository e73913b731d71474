/*
 * This Handler is given to BillingHelper.launchBillingFlow. Any message it receives, whatever its
 * content, hides the banner and remove-ads views of the stored activity.
 */
package com.ixdetra.jegwancal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixdetra.jegwancal.helper.ADHelper;

public class RemoveAdsHandler extends Handler {
    Activity activity;
    public  RemoveAdsHandler (Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ADHelper.removeAd(activity);
    }
}
