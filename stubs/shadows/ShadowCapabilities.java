/*
 * The GPU's stand-in. No GPU exists under Robolectric, so Rajawali's Capabilities cannot ask EGL
 * for the GL ES version, and SurfaceView.setSurfaceRenderer would fail. This Robolectric shadow
 * answers 2, so the view takes its renderer; the GL drawing itself does not run here.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.rajawali3d.util.Capabilities")
public class ShadowCapabilities {

    @Implementation
    protected static int getGLESMajorVersion() {
        return 2;
    }
}
