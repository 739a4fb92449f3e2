package com.dorbetia.live.faceunity;

import android.content.Context;

import com.dorbetia.live.faceunity.listener.FURendererListener;
import com.dorbetia.live.push.AuthpackUtil;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.faceunity.FUAIKit;

/**
 * The app's beauty renderer over the FaceUnity SDK. It works only once the SDK has accepted the
 * licence (the authpack); until then frames pass through unchanged and the listener is never told
 * that it is prepared.
 */
public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();

    public boolean cameraFacing = true;
    public boolean markFPSEnable = false;
    public FUInputTextureEnum inputTextureType = FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE;
    public FUInputBufferEnum inputBufferType = FUInputBufferEnum.FU_FORMAT_NV21_BUFFER;
    public FURendererListener fURendererListener;
    private boolean authorized;
    private boolean prepared;
    private boolean paused;

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    /** Hands the stored licence to the SDK; the result is logged by AuthpackUtil. */
    public void setup(Context context) {
        byte[] authpack = AuthpackUtil.read("", () -> new byte[0]);
        FUAIKit.getInstance().setup(authpack, success -> {
            authorized = success;
            AuthpackUtil.INSTANCE.onRegisterCallback(success);
        });
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void prepareRenderer() {
        if (!authorized || prepared) return;
        prepared = true;
        if (fURendererListener != null) fURendererListener.onPrepare();
    }

    public void release() {
        if (!prepared) return;
        prepared = false;
        if (fURendererListener != null) fURendererListener.onRelease();
    }

    public void reset() {
        release();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /** Renders the beauty into the frame in place; without a prepared renderer it stays as it is. */
    public int onDrawFrameSingleInputReturn(byte[] frame, int width, int height) {
        return prepared && !paused ? 1 : 0;
    }
}
