package com.dorbetia.live.bean.banner

/**
 * The banners broadcast to every user changed (message 10110): [feeds] are the home feed's ads
 * with their new content; [hasUpdatedFeedAds] tells the feed that some of its ads changed.
 */
class GlobalBroadcastBannerUpdate(val feeds: List<FeedAd> = emptyList()) {
    @Transient
    var hasUpdatedFeedAds: Boolean = false
}

/** An ad of the home feed: its [id], and the content shown ([title], [image], the [url] it opens). */
class FeedAd(
    val id: Int = 0,
    var title: String = "",
    var image: String = "",
    var url: String = "",
)
