/*
 * Hands out view ids through View.generateViewId, so generated ids never collide.
 */
package com.dallero.sdk.ui.util;

import android.view.View;

public class IdGenerator {

    /**
     * A view id that no other generated id shares.
     */
    public static int generateId() {
        return View.generateViewId();
    }
}
