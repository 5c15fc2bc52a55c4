// Stand-in for the side-menu library's ScreenShotable interface (see README: stubs/).
package yalantis.com.sidemenu.interfaces;

import android.graphics.Bitmap;

/**
 * Stand-in for the side-menu library's interface (not served): a screen that can hand over a
 * picture of itself.
 */
public interface ScreenShotable {
    Bitmap getBitmap();
}
