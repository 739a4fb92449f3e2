// Stand-in for the Android support library (not served by Maven Central) that material-dialogs 0.9.6.0 calls: it hands on to AndroidX.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
