/*
 * Builds the GIF panel's package list. getAllGif fetches the server's packages and puts a
 * favorites package read from the local store in front, or sets the error LiveData on failure.
 * addGif writes to the store and rebuilds only the favorites entry of the list already shown.
 */
package com.lorrelix.social.weibo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.WeiboRetrofit
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.weibo.widget.chat.emoji.EmojiItem
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackage
import com.dorbetia.weibo.widget.chat.emoji.EmojiPackageType
import com.lorrelix.social.xjfad.manager.emoji.EmojiDAO
import kotlinx.coroutines.launch
import retrofit2.http.GET

/** The chat's GIF packages: the user's own GIFs (favorites) first, then the server's packages. */
class WeiboEmojiViewModel : ViewModel() {
    interface EmojiApi {
        @GET("api/social/emoji/")
        suspend fun packages(): List<EmojiPackage>
    }

    val emojiPackagesLiveData = BaseLiveData<List<EmojiPackage>>()
    private val dao = EmojiDAO()

    fun getAllGif() {
        viewModelScope.launch {
            try {
                val server = WeiboRetrofit.proxy(EmojiApi::class.java).packages()
                emojiPackagesLiveData.setValue(listOf(favorites()) + server)
            } catch (e: Exception) {
                emojiPackagesLiveData.errorLiveData.value = e
            }
        }
    }

    /** Adds [urls] to the user's own GIFs and shows the packages again. */
    fun addGif(urls: List<String>) {
        dao.add(urls)
        // Does nothing until a list has been loaded; FAVORITE entries are filtered out so the
        // rebuilt one isn't doubled, e.g. a shown [favorites, A, B] becomes [new favorites, A, B].
        emojiPackagesLiveData.value?.let { list -> emojiPackagesLiveData.setValue(listOf(favorites()) + list.filter { it.type != EmojiPackageType.FAVORITE }) }
    }

    private fun favorites() = EmojiPackage(EmojiPackageType.FAVORITE, dao.all().map { EmojiItem(it, "") })
}
