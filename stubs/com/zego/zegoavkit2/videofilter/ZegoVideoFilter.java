// Stand-in for the Zego AVKit SDK (not served by any registry): external video filter base.
package com.zego.zegoavkit2.videofilter;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public abstract class ZegoVideoFilter {
    public static final int BUFFER_TYPE_MEM = 1;
    public static final int BUFFER_TYPE_SURFACE_TEXTURE = 8;
    public static final int BUFFER_TYPE_I420_MEM = 64;

    public interface Client {
        void destroy();

        int dequeueInputBuffer(int width, int height, int stride);

        ByteBuffer getInputBuffer(int index);

        void queueInputBuffer(int index, int width, int height, int stride, long timestamp_100n);
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int supportBufferType();

    protected int dequeueInputBuffer(int width, int height, int stride) { return -1; }

    protected ByteBuffer getInputBuffer(int index) { return null; }

    protected void queueInputBuffer(int index, int width, int height, int stride, long timestamp_100n) { }

    protected SurfaceTexture getSurfaceTexture() { return null; }

    protected void onProcessCallback(int textureId, int width, int height, long timestamp_100n) { }
}
