/*
 * Shadows RxJava's platform probe so that it reports the SDK level of the Robolectric sandbox's
 * Build.
 */
package com.sollalix.wuaizhuishu;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the API level from android.os.Build through the system class loader, where the
 * class can't be initialised outside the Robolectric sandbox; the sandbox's Build answers instead.
 * Applied to every test by robolectric.properties.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class RxPlatformShadow {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Read inside the sandbox, so this is the API level the running test is configured for.
        return Build.VERSION.SDK_INT;
    }
}
