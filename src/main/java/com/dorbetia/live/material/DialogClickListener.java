/*
 * Callback for a click on a LiveDialog, given the clicked TextView.
 */
package com.dorbetia.live.material;

import android.widget.TextView;

public interface DialogClickListener {
    void onClick(LiveDialog dialog, TextView clicked);
}
