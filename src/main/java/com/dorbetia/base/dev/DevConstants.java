package com.dorbetia.base.dev;

import com.dorbetia.live.BuildConfig;
import com.dorbetia.live.base.bean.Flavor;

import java.util.ArrayList;
import java.util.List;

/**
 * The build's developer switches. Callers read both the fields and the getters, so both exist.
 */
public final class DevConstants {
    /** A debug build. */
    public static boolean DEBUG = BuildConfig.DEBUG;
    /** A debug package: logs go to the console. */
    public static boolean DEBUG_PACKAGE = BuildConfig.DEBUG;
    /** The flavour this build was made for. */
    public static Flavor FLAVOR = Flavor.of(BuildConfig.FLAVOR);
    /** The debug tags enabled in a debug package unless all tags are. */
    public static List<String> devTags = new ArrayList<>();
    /** A build for one developer's device. */
    public static boolean isMaiJingxing = false;

    private DevConstants() {}

    public static boolean getDEBUG() {
        return DEBUG;
    }

    public static boolean isMaiJingxing() {
        return isMaiJingxing;
    }
}
