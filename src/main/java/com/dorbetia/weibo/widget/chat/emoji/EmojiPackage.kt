package com.dorbetia.weibo.widget.chat.emoji

import com.google.gson.annotations.SerializedName

enum class EmojiPackageType { EMOJI, RECENT_EMOJI, FAVORITE, GIF }

/** A tab of the emoji panel. */
open class EmojiPackage(
    @SerializedName("type") val type: EmojiPackageType = EmojiPackageType.GIF,
    @SerializedName("items") val items: List<EmojiItem> = emptyList(),
    @SerializedName("name") val name: String = "",
)

/** A package kept on the device (the built-in and the recent emoji). */
class LocalEmojiPackage(type: EmojiPackageType, items: List<EmojiItem>) : EmojiPackage(type, items)

/** A GIF of a package, with the package's type. */
class EmojiItemGif(val gif: String?, val type: EmojiPackageType)

/** The built-in emoji. */
object EmojiManager {
    @get:JvmName("allEmojiList")
    val allEmoji: List<EmojiItem> = listOf("😀" to "smile", "😂" to "laugh", "😍" to "love", "😢" to "cry", "😡" to "angry", "👍" to "good", "🙏" to "thanks", "🎉" to "party")
        .map { EmojiItem(it.first, it.second) }

    @JvmStatic
    fun getAllEmoji() = allEmoji
}
