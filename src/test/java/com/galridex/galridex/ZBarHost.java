package com.galridex.galridex;

import net.sourceforge.zbar.ImageScanner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Host stand-in for the ZBar decoder (me.dm7.barcodescanner zbar + net.sourceforge.zbar): its
 * classes load native device libraries (libiconv, libzbarjni) that this JVM can't load. These
 * Robolectric shadows, registered for every test in robolectric.properties, let the scanner view
 * load without them; a test hands the scanner's result handler what the camera would decode.
 */
public final class ZBarHost {

    private ZBarHost() {
    }

    /** The scanner view, without loading libiconv. */
    @Implements(value = ZBarScannerView.class, isInAndroidSdk = false)
    public static class ShadowZBarScannerView extends ShadowViewGroup {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /** The native decoder: created and configured, never asked to decode here. */
    @Implements(value = ImageScanner.class, isInAndroidSdk = false)
    public static class ShadowImageScanner {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected long create() {
            return 1;
        }

        @Implementation
        protected void destroy(long peer) {
        }

        @Implementation
        protected void setConfig(int symbology, int config, int value) {
        }
    }
}
