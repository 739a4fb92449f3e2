// Stand-in for the Zego AVKit SDK (not served by any registry): a raw video frame.
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers = new ByteBuffer[0];
    public int[] strides = new int[0];
    public int width;
    public int height;
}
