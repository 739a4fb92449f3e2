// Stand-in for the Android support library (not served by Maven Central) that material-dialogs 0.9.6.0 calls: it hands on to AndroidX.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
        super(new androidx.recyclerview.widget.LinearLayoutManager(context));
    }
}
