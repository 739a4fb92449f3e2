/*
 * Keeps ExoPlayer's default renderers but builds the audio sink with a TeeAudioProcessor. Decoded
 * audio keeps playing while a copy of each buffer goes to the given AudioBufferSink. Offload and
 * float output follow the flags the default factory passes in.
 */
package com.dorbetia.live.widget.exoplayer

import android.content.Context

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.audio.TeeAudioProcessor

/**
 * 自定义RenderFactory
 *
 * 增加AudioProcessor（TeeAudioProcessor）来辅助获取音频原始数据。
 *
 * TeeAudioProcessor为传递音频原始数据的Processor。
 */
class BZRendererFactory(
        context: Context,
        listener: TeeAudioProcessor.AudioBufferSink
) : DefaultRenderersFactory(context) {
    /**
     * Read each time buildAudioSink runs, so replacing it affects only sinks built afterwards, not
     * one already in use.
     */
    var listener: TeeAudioProcessor.AudioBufferSink = listener
    override fun buildAudioSink(
            context: Context,
            enableFloatOutput: Boolean,
            enableAudioTrackPlaybackParams: Boolean,
            enableOffload: Boolean
    ): AudioSink {
        return DefaultAudioSink.Builder()
                .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                .setEnableFloatOutput(enableFloatOutput)
                .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                .setOffloadMode(if (enableOffload) DefaultAudioSink.OFFLOAD_MODE_ENABLED_GAPLESS_REQUIRED else DefaultAudioSink.OFFLOAD_MODE_DISABLED)
                .setAudioProcessors(arrayOf<AudioProcessor>(TeeAudioProcessor(listener)))
                .build()
    }
}
