/*
 * Runs a beauty filter over I420 frames held in memory, between the engine and a downstream
 * client. The engine takes a slot from a pool of three direct buffers with dequeueInputBuffer,
 * fills it through getInputBuffer and hands it back with queueInputBuffer. That call at once
 * copies the frame to a byte array, passes it to the renderer, writes the array into a client
 * buffer and frees the slot. allocateAndStart must run before frames arrive, and stopAndDeAllocate
 * ends the session.
 */
package com.dorbetia.push.videofilter.faceunity.zego;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.dorbetia.live.faceunity.FURenderer;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 单纯美颜：使用内存buffer的处理方式
 */
public class VideoFilterI420MemDemo extends ZegoVideoFilter {

    private static final String TAG = "VideoFilterMemDemo";

    private Client mClient = null;

    static class PixelBuffer {
        public ByteBuffer buffer;
        public int width;
        public int height;
        public int stride;
        public long timestamp_100n;
    }

    // 生产者队列，buffer 入队时从该队列获取 buffer
    private ArrayList<PixelBuffer> mProduceQueue = new ArrayList<>();
    // 生产者队列最近一次写入的索引
    private int mWriteIndex = 0;
    // 生产者队列剩余未使用的元素个数
    private int mWriteRemain = 0;
    // 消费者队列，待美颜处理的帧数据入队到该队列
    private ConcurrentLinkedQueue<PixelBuffer> mConsumeQueue = new ConcurrentLinkedQueue<>();
    /**
     * Capacity of every buffer in the current pool; it only grows, so a smaller frame reuses the
     * larger buffers with a lower limit.
     */
    private int mMaxBufferSize = 0;

    private boolean mIsRunning = false;

    private FURenderer mFURenderer;

    public VideoFilterI420MemDemo(FURenderer FURenderer) {
        this.mFURenderer = FURenderer;
    }

    @Override
    protected void allocateAndStart(Client client) {
        mClient = client;
        mIsRunning = true;
        if (mFURenderer != null ) {
            mFURenderer.prepareRenderer();
        }
        mProduceQueue.clear();
        mConsumeQueue.clear();
        mWriteIndex = 0;
        mWriteRemain = 0;
        // Zeroing the size makes the first dequeueInputBuffer build a fresh pool at that frame's
        // size.
        mMaxBufferSize = 0;
    }

    @Override
    protected void stopAndDeAllocate() {
        // Clearing the flag makes any later queueInputBuffer stop before it touches the client,
        // which is destroyed and nulled below.
        mIsRunning = false;
        if (mFURenderer != null ) {
            mFURenderer.release();
        }
        mClient.destroy();
        mClient = null;
    }

    @Override
    protected int supportBufferType() {
        return 64;
    }

    // 通过引擎输出帧数据到 SDK，该 index 会影响 queueInputBuffer 的实现
    @Override
    protected synchronized int dequeueInputBuffer(int width, int height, int strides) {
        // I420 holds a full Y plane and two quarter-size chroma planes, so a stride of 720 and a
        // height of 1280 need 720*1280*3/2 = 1382400 bytes.
        int currentBufferSize =  strides * height * 3 / 2;
        // 存在分辨率变化
        if (currentBufferSize > mMaxBufferSize) {
            if (mMaxBufferSize != 0) {
                mProduceQueue.clear();
            }
            mMaxBufferSize = currentBufferSize;
            // The new pool sets mWriteIndex to -1, so the first index handed out is 0.
            createPixelBufferPool(3);
        }

        if (mWriteRemain == 0) {
            // -1 tells the engine that no slot is free; queueInputBuffer ignores that index.
            return -1;
        } else {
            mWriteRemain--;
        }

        // This is the slot after the last written one; with three slots and mWriteIndex at 2, it
        // gives 0.
        return (mWriteIndex + 1) % mProduceQueue.size();
    }

    // index 是从上面的 dequeueInputBuffer 传递过来的
    @Override
    protected synchronized ByteBuffer getInputBuffer(int index) {
        if (mProduceQueue.isEmpty()) {
            return null;
        } else {
            // The buffer is rewound so the engine writes the frame from its start.
            ByteBuffer bytebuffer = mProduceQueue.get(index).buffer;
            ((Buffer) bytebuffer).position(0);
            return bytebuffer;
        }
    }

    // 将视频数据放入消费者队列，随即取出进行美颜处理后交给 SDK
    @Override
    protected synchronized void queueInputBuffer(int index, final int width, final int height, final int stride, long timestamp_100n) {
        if (index == -1) {
            return;
        }
        PixelBuffer frame = mProduceQueue.get(index);
        frame.width = width;
        frame.height = height;
        frame.stride = stride;
        frame.timestamp_100n = timestamp_100n;
        ((Buffer) frame.buffer).limit(height * stride * 3 / 2);

        mConsumeQueue.add(frame);
        mWriteIndex = (mWriteIndex + 1) % mProduceQueue.size();

        if (!mIsRunning) {
            Log.e(TAG, "already stopped");
            return;
        }

        PixelBuffer pixelBuffer = getConsumerPixelBuffer();
        int consumer_index = mClient.dequeueInputBuffer(pixelBuffer.width, pixelBuffer.height, pixelBuffer.stride);
        // A negative index means the client has no buffer, so the frame is dropped without
        // rendering, but its slot is still freed below.
        if (consumer_index >= 0) {
            // mModiBuffer is resized to the frame size and reused across frames.
            if (pixelBuffer.buffer.limit() != mModiBuffer.length){
                mModiBuffer = new byte[pixelBuffer.buffer.limit()];
            }
            ((Buffer) pixelBuffer.buffer).position(0);
            // Only up to the limit set for this frame is copied, so a 720 by 1280 frame in a
            // larger slot copies 1382400 bytes.
            pixelBuffer.buffer.get(mModiBuffer);

            if(mFURenderer != null){
                mFURenderer.inputBufferType = FUInputBufferEnum.FU_FORMAT_I420_BUFFER;
                mFURenderer.onDrawFrameSingleInputReturn(mModiBuffer, pixelBuffer.width,pixelBuffer.height);
            }

            // The array the renderer was given is written into the client buffer. Whatever the
            // renderer leaves in it is sent on, with the frame's original size, stride and
            // timestamp.
            ByteBuffer buffer = mClient.getInputBuffer(consumer_index);
            ((Buffer) buffer).position(0);
            // 美颜处理后的结果
            buffer.put(mModiBuffer);

            mClient.queueInputBuffer(consumer_index, pixelBuffer.width, pixelBuffer.height, pixelBuffer.stride, pixelBuffer.timestamp_100n);
        }

        returnProducerPixelBuffer(pixelBuffer);
    }

    private void release() {

    }

    private byte[] mModiBuffer = new byte[0];

    private void createPixelBufferPool(int num) {
        for (int i = 0; i < num; ++i) {
            PixelBuffer frame = new PixelBuffer();
            frame.buffer = ByteBuffer.allocateDirect(mMaxBufferSize);
            mProduceQueue.add(frame);
        }

        mWriteRemain = num;
        mWriteIndex = -1;
    }

    private PixelBuffer getConsumerPixelBuffer() {
        if (mConsumeQueue.isEmpty()){
            return null;
        }else{
            PixelBuffer frame = mConsumeQueue.poll();
            return frame;
        }
    }

    private synchronized void returnProducerPixelBuffer(PixelBuffer frame) {
        // Only a buffer with the current pool capacity frees a slot, so one allocated before a
        // resize does not raise the count.
        if (frame.buffer.capacity() != mMaxBufferSize) {
            return;
        }
        mWriteRemain++;
    }

    @Override
    protected SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    protected void onProcessCallback(int texture_id, int width, int height, long timestamp_100n) {

    }
}
