/*
 * Top-level helpers for dp to px, resources, toasts, main-thread posting, fen-to-yuan text, image
 * loading and view set-up. Resource and size helpers read through BaseUtils.getContext(), so they
 * use the application's resources, not an activity's.
 */
package com.dorbetia.live.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.dorbetia.android.utils.Toasty
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.dao.DataJavaModule
import java.math.BigDecimal

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, plus 0.5
 * is 8.75, which gives 8.
 */
fun dp2px(dp: Int): Int = (dp * BaseUtils.getContext().resources.displayMetrics.density + 0.5f).toInt()

/**
 * Renamed on the JVM because this extension and dp2px(Int) would both compile to dp2px(int) in the
 * same class.
 */
@JvmName("dp2pxExt")
fun Int.dp2px(): Int = dp2px(this)

/**
 * With no args the plain overload is used, so a '%' in the text is left alone rather than read as
 * a format.
 */
fun getString(@StringRes res: Int, vararg args: Any?): String =
    if (args.isEmpty()) BaseUtils.getContext().getString(res) else BaseUtils.getContext().getString(res, *args)

fun getColor(@ColorRes res: Int): Int = ContextCompat.getColor(BaseUtils.getContext(), res)

fun getDrawable(@DrawableRes res: Int): Drawable = ContextCompat.getDrawable(BaseUtils.getContext(), res)!!

fun toast(@StringRes res: Int) = Toasty.showShort(res)

fun String?.toast() = Toasty.showShort(this)

fun isLogin(): Boolean = DataJavaModule.isLogin()

fun isFlavorQazLive(): Boolean = DevConstants.FLAVOR == Flavor.QazLive

/** Runs the block on the main thread after the delay. */
fun postDelay(block: () -> Unit, delay: Long) {
    mainHandler.postDelayed(block, delay)
}

/** Fen to yuan, without trailing zeros: 1500 gives "15", 1550 gives "15.5". */
fun fen2yuan(fen: Int): String = BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString()

@JvmName("fen2yuanExt")
fun Int.fen2yuan(): String = fen2yuan(this)

fun getScreenWidth(): Int = BaseUtils.getContext().resources.displayMetrics.widthPixels

val screenWidth: Int
    /**
     * The getter is renamed so it does not clash with getScreenWidth() on the JVM.
     */
    @JvmName("screenWidthPx") get() = getScreenWidth()

fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadImage(@DrawableRes res: Int) {
    setImageResource(res)
}

fun RecyclerView.closeDefaultAnimator() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    // Change animations are turned off first, then the animator is dropped, so no item animations
    // run at all.
    itemAnimator = null
}

/** The activity behind a context, unwrapping context wrappers. */
fun Context?.getActivity(): FragmentActivity? {
    var c = this
    while (c is ContextWrapper) {
        // The first Activity found ends the search, and one that is not a FragmentActivity gives
        // null.
        if (c is Activity) return c as? FragmentActivity
        c = c.baseContext
    }
    return null
}

/** A plain shadowed background: the shadow colour filled, with a border line and rounded by the radius. */
fun View.shadow(borderColor: String, shadowColor: String, shadowRadius: Int, shadowDx: Int, shadowDy: Int) {
    // The parameters map onto a flat drawable: shadowColor fills it, shadowDy is the border width
    // (at least 1 px), shadowRadius is the corner radius (at least 0), and shadowDx sets the
    // view's elevation.
    background = GradientDrawable().apply {
        setColor(Color.parseColor(shadowColor))
        setStroke(shadowDy.coerceAtLeast(1), Color.parseColor(borderColor))
        cornerRadius = shadowRadius.coerceAtLeast(0).toFloat()
    }
    elevation = shadowDx.toFloat()
}
