// Stand-in for the MagicIndicator library (not served by Maven Central): gives a CommonNavigator its tabs and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the navigator's tabs. */
    public final void notifyDataSetChanged() {
        if (observer != null) observer.run();
    }

    public final void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
