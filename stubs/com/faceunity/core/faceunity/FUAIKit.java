// Stand-in for the FaceUnity SDK (not served by any registry; a licensed face-tracking renderer).
// setup() checks the licence (authpack) it is given: without one, nothing is set up and the caller
// is told so; AI models load only after a set-up. No key is made or accepted here.
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

import java.util.EnumSet;

public class FUAIKit {
    public interface SetupCallback {
        void onResult(boolean success);
    }

    private static final FUAIKit INSTANCE = new FUAIKit();
    private final EnumSet<FUAITypeEnum> loaded = EnumSet.noneOf(FUAITypeEnum.class);
    private boolean setUp;
    public boolean faceDelayLeaveEnable = true;

    public static FUAIKit getInstance() { return INSTANCE; }

    public void setFaceDelayLeaveEnable(boolean enable) { faceDelayLeaveEnable = enable; }

    public boolean getFaceDelayLeaveEnable() { return faceDelayLeaveEnable; }

    /** A missing or empty licence is refused. */
    public void setup(byte[] authpack, SetupCallback callback) {
        setUp = false;
        if (callback != null) callback.onResult(false);
    }

    public boolean isSetUp() { return setUp; }

    public boolean loadAIProcessor(String bundlePath, FUAITypeEnum type) {
        if (!setUp) return false;
        loaded.add(type);
        return true;
    }

    public boolean isAIProcessorLoaded(FUAITypeEnum type) { return loaded.contains(type); }
}
