/*
 * Shows a rank row's avatar as a round 200-wide picture, with an overlay image on top. The overlay
 * is the headdress when there is one, otherwise the head card icon. The overlay view is hidden
 * when neither is present.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.databinding.ViewBzRankAvatarBinding

/**
 * A rank row's avatar: the round picture, and over it the head card or the headdress frame.
 */
class BzRankAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val binding = ViewBzRankAvatarBinding.inflate(LayoutInflater.from(context), this, true)

    fun load(icon: String?, headCardIcon: String?, headdress: String?) {
        setAvatar(icon)
        // The headdress wins when it is non-empty. For example, headdress "" with card "c.png"
        // shows the card, and both empty or null hide the overlay.
        val frame = headdress?.takeIf { it.isNotEmpty() } ?: headCardIcon
        binding.ivIcon.isVisible = !frame.isNullOrEmpty()
        // The overlay is requested at the 200-wide version through QiniuUtils.getVersionUrl, like
        // the avatar.
        if (!frame.isNullOrEmpty()) binding.ivIcon.loadImage(QiniuUtils.getVersionUrl(frame, QiniuUtils.WIDTH_200))
    }

    fun setAvatar(icon: String?) {
        binding.ivAvatar.loadImageCircle(QiniuUtils.getVersionUrl(icon, QiniuUtils.WIDTH_200))
    }
}
