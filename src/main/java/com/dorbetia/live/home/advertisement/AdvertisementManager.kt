package com.dorbetia.live.home.advertisement

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.bean.banner.FeedAd

/** The home feed's ads, as loaded and as the server's broadcasts change them. */
object AdvertisementManager {
    private val feedAds = LinkedHashMap<Int, FeedAd>()

    /** The feed's ads, in their order. */
    val feedAdsLiveData = MutableLiveData<List<FeedAd>>(emptyList())

    @Synchronized
    fun setFeedAds(ads: List<FeedAd>) {
        feedAds.clear()
        ads.forEach { feedAds[it.id] = it }
        feedAdsLiveData.postValue(feedAds.values.toList())
    }

    /** Copies the content of each of [feeds] into the feed's ad of the same id (an unknown id is added). */
    @Synchronized
    fun updateFeedAdContentFields(feeds: List<FeedAd>) {
        if (feeds.isEmpty()) return
        feeds.forEach { update ->
            val ad = feedAds[update.id]
            if (ad == null) {
                feedAds[update.id] = update
            } else {
                ad.title = update.title
                ad.image = update.image
                ad.url = update.url
            }
        }
        feedAdsLiveData.postValue(feedAds.values.toList())
    }
}
