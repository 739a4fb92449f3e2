/*
 * Callback for key events on a LiveDialog, returning a boolean result.
 */
package com.dorbetia.live.material;

import android.view.KeyEvent;

public interface DialogKeyCodeListener {
    boolean onKeyCode(LiveDialog dialog, int keyCode, KeyEvent event);
}
