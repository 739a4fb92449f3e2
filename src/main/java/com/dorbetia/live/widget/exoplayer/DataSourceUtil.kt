/*
 * Chains two ExoPlayer factories and hands each new source to DataSourceWrapper, and the bandwidth
 * meter hears transfers at both layers.
 */
package com.dorbetia.live.widget.exoplayer

import android.content.Context
import com.dorbetia.player.decrypt.DataSourceWrapper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** The players' data sources: http(s) with the request headers, files and assets, read through the app's decryption. */
object DataSourceUtil {
    fun getDefaultDataSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter?,
        requestHeaders: Map<String, String>?
    ): DataSource.Factory {
        val http = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(requestHeaders.orEmpty())
            .setTransferListener(bandwidthMeter)
        val upstream = DefaultDataSource.Factory(context.applicationContext, http).setTransferListener(bandwidthMeter)
        // The returned factory calls DataSourceWrapper each time the player asks for a source,
        // passing it the upstream factory rather than a built source.
        return DataSource.Factory { DataSourceWrapper.createDataSource(upstream) }
    }
}
