package com.dorbetia.live.dao

import com.blankj.utilcode.util.Utils
import com.dorbetia.live.base.widget.animview.svga.DownloadUtil
import com.dorbetia.live.base.widget.animview.svga.FileInfo
import com.dorbetia.live.bean.gift.Gift
import java.io.File

/**
 * The gifts' animation files on disk: the full animation and its small one (the first and second
 * of the gift's mp4s, else of its SVGA animations), downloaded by [DownloadUtil].
 */
object GiftDownloadUtils {
    private val dir: File get() = File(Utils.getApp().filesDir, "gift_anim")

    private fun urls(gift: Gift): List<String> = gift.mp4s.ifEmpty { gift.animations }

    private fun file(gift: Gift, url: String?): File? {
        url ?: return null
        return File(dir, "${gift.id}_${url.substringAfterLast('/').substringBefore('?')}")
    }

    /** The gift's full animation file, or null when the gift has none. */
    @JvmStatic
    fun getGiftAnimFile(gift: Gift): File? = file(gift, urls(gift).getOrNull(0))

    /** The gift's small animation file, or null when the gift has none. */
    @JvmStatic
    fun getGiftAnimThumbFile(gift: Gift): File? = file(gift, urls(gift).getOrNull(1))

    /** Downloads the animation files of the gift [giftId] that are not on disk yet. */
    @JvmStatic
    fun downloadGift(giftId: Int) {
        val gift = GiftDAO().get(giftId, 0) ?: return
        urls(gift).take(2).forEach { url ->
            val file = file(gift, url) ?: return@forEach
            DownloadUtil.download(FileInfo(file, url).apply { priority = gift.level })
        }
    }

    /** Deletes the gift's animation files. */
    @JvmStatic
    fun deleteGiftFile(gift: Gift) {
        listOfNotNull(getGiftAnimFile(gift), getGiftAnimThumbFile(gift)).forEach { it.delete() }
    }
}
