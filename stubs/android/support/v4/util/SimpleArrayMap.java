// Stand-in for the Android support library (not served by Maven Central) that material-dialogs 0.9.6.0 calls: it hands on to AndroidX.
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
}
