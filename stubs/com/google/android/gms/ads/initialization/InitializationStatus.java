// Stand-in for the InitializationStatus of the Google Mobile Ads library (not served here): the
// state of each ad adapter after MobileAds.initialize.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * The adapters and their states, by adapter class name.
 */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
