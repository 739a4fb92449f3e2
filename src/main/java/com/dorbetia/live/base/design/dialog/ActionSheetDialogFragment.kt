/*
 * Builds a bottom-anchored action sheet whose rows come from a list of items set up through a
 * Builder. The Builder collects the title, items, flags and callbacks, and create() hands that
 * same builder object to a new fragment. The fragment reads the builder in initView to add one row
 * per item, place grey divider bands, and apply the cancel and dismiss settings. Tapping a row
 * runs that item's callback and, when autoDismiss is on, closes the sheet. If the fragment is
 * recreated from saved state, it dismisses itself at once.
 */
package com.dorbetia.live.base.design.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.dorbetia.android.GlobalContext
import com.dorbetia.android.utils.ZpScreenUtils
import com.dorbetia.android.utils.dp
import com.dorbetia.base.library.R
import com.dorbetia.live.base.databinding.DialogActionSheetBinding
import com.dorbetia.live.base.ext.viewBinding
import com.dorbetia.live.base.utils.DrawableUtils
import com.dorbetia.live.base.utils.setAntiShakeListener
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.sawa.base.extension.getColorGlobal
import com.blankj.utilcode.util.BarUtils

/**
 * 底部弹出ActionSheet
 *
 * usage:
 *
 * ```
 * ActionSheetDialogFragment.Builder()
 *     .setTitle("title")
 *     .setItems(listOf(
 *         ActionSheetDialogFragment.Item("item 1", ActionSheetDialogFragment.ItemType.Normal) {
 *             // 点击回调
 *         },
 *         ActionSheetDialogFragment.Item("item 2", ActionSheetDialogFragment.ItemType.Cancel) {
 *             // 点击回调
 *         },
 *         ActionSheetDialogFragment.Item("item 3", ActionSheetDialogFragment.ItemType.Red) {
 *             // 点击回调
 *         },
 *     ))
 *     .setTrack { trackId, args -> todo track }
 *     .create()
 *     .show(context)
 * ```
 */
class ActionSheetDialogFragment : FullScreenDialogFragment() {
    /**
     * The fragment keeps a reference to this builder rather than a copy, so changes made after
     * create() are still picked up when initView runs.
     */
    class Builder {
        internal var title: CharSequence? = null
        private var trackListener: ((trackID: String, args: Map<String, Any?>) -> Unit)? = null
        internal var items = mutableListOf<Item>()
        internal var cancelable: Boolean = true
        internal var canceledOnTouchOutside: Boolean = true
        internal var onDismissListener: (() -> Unit)? = null
        internal var autoDismiss = true
        /**
         * There is no public setter; only showWithComm sets this flag. It decides where dividers
         * go (see addItem below).
         */
        internal var isNewStyle = true

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        /**
         * Copies into the builder's own list, so later changes to the caller's list do not reach
         * the sheet; calling it again replaces, not appends.
         */
        fun setItems(items: List<Item>): Builder {
            this.items.clear()
            this.items.addAll(items)
            return this
        }

        fun addItem(item: Item): Builder {
            this.items.add(item)
            return this
        }

        /**
         * Indexes 0..lastIndex insert before the item at that position, and any other value
         * appends, including the default -1 and index == size. For example, with 3 items, index 1
         * inserts a new second row and index 3 appends. On an empty list the range is empty, so
         * the item is always appended.
         */
        fun addItem(index: Int = -1, item: Item): Builder {
            if (index in 0..items.lastIndex) {
                this.items.add(index, item)
            } else {
                this.items.add(item)
            }
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setOnDismissListener(callback: (() -> Unit)?): Builder {
            this.onDismissListener = callback
            return this
        }

        /**
         * 点击完Item后是否自动消失
         * @param autoDismiss Boolean true(默认)点击完Item后自动消失
         */
        fun setAutoDismiss(autoDismiss: Boolean): Builder {
            this.autoDismiss = autoDismiss
            return this
        }

        /**
         * The listener is copied into the fragment in create(), unlike the other settings, which
         * stay on the builder.
         */
        fun setTrack(track: ((trackID: String, args: Map<String, Any?>) -> Unit)? = null): Builder {
            this.trackListener = track
            return this
        }

        fun create(): ActionSheetDialogFragment {
            // builder is lateinit in the fragment and is only assigned here, so a fragment made
            // any other way has no builder to read.
            return ActionSheetDialogFragment().apply {
                this.builder = this@Builder
                this.trackListener = this@Builder.trackListener
            }
        }

        /**
         * Resolves text through the global application context, so item labels can be built before
         * any Activity is at hand.
         */
        fun getString(@StringRes resId: Int): String {
            return GlobalContext.get().getString(resId)
        }

        fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
            return GlobalContext.get().getString(resId, *formatArgs)
        }
    }

    /**
     * Each type fixes the row's text colour. The Inoperable colour is looked up from resources
     * when that object is first used.
     */
    sealed class ItemType(val color: Int) {
        /**
         * 禁用项
         */
        object Inoperable : ItemType(getColorGlobal(R.color.B_disable))

        /**
         * 普通项
         */
        object Normal : ItemType(Color.parseColor("#25252F"))

        /**
         * 取消项
         */
        object Cancel : ItemType(Color.parseColor("#848993"))

        /**
         * 警告项
         */
        object Red : ItemType(Color.parseColor("#EF4A4A"))

        /**
         * 自定义颜色
         */
        class Other(color: Int) : ItemType(color)
    }

    /**
     * 分割列表的Item
     * @param text Item的显示字符串
     * @param itemType Item的类型，比如是否禁用
     * @param typeface Item的字体
     * @param showDot 是否显示右上角的红点
     * @param onClick 点击回调
     */
    data class Item(
        val text: CharSequence,
        val itemType: ItemType = ItemType.Normal,
        val typeface: Typeface? = TypeFaceHelper.getCurrentTypeface(),
        val showDot: Boolean = false,
        val onClick: ((dialogFragment: ActionSheetDialogFragment) -> Unit)? = null,
    )

    /**
     * Inflated lazily and handed to the base class through onViewBinding.
     */
    private val binding by viewBinding(DialogActionSheetBinding::inflate)
    private lateinit var builder: Builder
    private var trackListener: ((trackID: String, args: Map<String, Any?>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 从保存的状态重建时直接dismiss
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
        setFloating(false)
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        binding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window only exists once the dialog has been created, hence the null-safe access in
        // this later callback.
        dialog?.window?.let {
            BarUtils.setStatusBarColor(it, Color.TRANSPARENT)
        }
        setNavBarColor(drawDark = true, color = Color.WHITE)
    }

    override fun initView() {
        // Forcing the root to the screen width makes the sheet span the full width at the bottom.
        binding.root.minimumWidth = ZpScreenUtils.screenWidth
        binding.tvTitle.apply {
            if (builder.title == null) {
                visibility = View.GONE
            } else {
                text = builder.title
            }
        }
        binding.layoutContent.apply {
            // Rows are added in list order; isLast is true only for the final index and is used
            // only by the old-style divider rule.
            builder.items.forEachIndexed { index, item ->
                val isLast = index == builder.items.lastIndex
                addItem(this, item, isLast)
            }
        }
        // Runs the builder's listener on every dismissal, whether it came from a row tap, a back
        // press or an outside touch.
        setOnDismissListener {
            builder.onDismissListener?.invoke()
        }
        isCancelable = builder.cancelable
        isCanceledOnTouchOutside = builder.canceledOnTouchOutside
        setGravity(Gravity.BOTTOM)
    }

    /**
     * In the new style, each Cancel item gets one divider above it and no other dividers are
     * added. In the old style, a divider follows every item except the last. For example, [A, B,
     * Cancel] gives A, B, divider, Cancel in the new style, and A, divider, B, divider, Cancel in
     * the old style.
     */
    private fun addItem(container: ViewGroup, item: Item, isLast: Boolean) {
        if (builder.isNewStyle && item.itemType == ItemType.Cancel) {
            container.addView(buildDivider(container.context))
        }
        container.addView(buildItemTextView(container.context, item))
        if (!builder.isNewStyle && !isLast) {
            container.addView(buildDivider(container.context))
        }
    }

    override fun bindListener() {
    }

    /**
     * Each row is a 60dp-tall horizontal LinearLayout with its content centred horizontally, so
     * the optional dot sits just to the right of the text, not at the row's edge.
     */
    private fun buildItemTextView(
        context: Context,
        item: Item,
    ): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dp)
            gravity = Gravity.CENTER_HORIZONTAL
            addView(TextView(context).apply {
                textSize = 15f
                gravity = Gravity.CENTER
                text = item.text
                setPadding(20.dp, 0, 20.dp, 0)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    60.dp
                )
                typeface = item.typeface
                setTextColor(item.itemType.color)
            })
            if (item.showDot) {
                addView(View(context).apply {
                    // A 6dp square with a 6dp corner radius draws as a circle. Its 19dp top margin
                    // places it near the top of the text inside the 60dp row.
                    layoutParams = LinearLayout.LayoutParams(6.dp, 6.dp).apply {
                        topMargin = 19.dp
                        marginStart = 2.dp
                    }
                    background = DrawableUtils.getRoundCornerDrawable(
                        Color.parseColor("#FF524D"),
                        6.dp
                    )
                })
            }
            // Inoperable rows swallow the tap without calling the callback or dismissing.
            // Otherwise the callback runs first and gets this fragment, so it can close the sheet
            // itself when autoDismiss is false.
            setAntiShakeListener {
                if (item.itemType == ItemType.Inoperable) return@setAntiShakeListener
                item.onClick?.invoke(this@ActionSheetDialogFragment)
                if (builder.autoDismiss) {
                    dismiss()
                }
            }
        }
    }

    /**
     * A full-width 8dp grey band separating groups of rows.
     */
    private fun buildDivider(context: Context): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                8.dp
            )
            setBackgroundColor(Color.parseColor("#F5F5F5"))
        }
    }

    companion object {
        /**
         * Builds a Cancel-typed item, which in the new style also gets a divider above it, using
         * the current typeface.
         */
        fun createCommCancelItem(
            cancelStr: String,
            onClick: ((dialogFragment: ActionSheetDialogFragment) -> Unit)? = null
        ) =  ActionSheetDialogFragment.Item(
            text = cancelStr,
            itemType = ActionSheetDialogFragment.ItemType.Cancel,
            typeface = TypeFaceHelper.getCurrentTypeface(),
            onClick = onClick
        )

        /**
         * 通用的底部弹框 新样式
         * @param items Item List
         * @param title Title 有就会居中显示 没有就不显示
         * @param onDismiss 关闭弹窗的回调
         */
        fun showWithComm(
            context: Context,
            items: List<Item>,
            title: CharSequence? = null,
            onDismiss: (() -> Unit)? = null
        ): ActionSheetDialogFragment {
            // Sets the internal fields directly rather than through the setters, so a null title
            // is allowed and simply hides the title view.
            val builder = Builder().apply {
                this.title = title
                isNewStyle = true
                autoDismiss = true
                cancelable = true
                canceledOnTouchOutside = true
                setOnDismissListener(onDismiss)
                setItems(items)
            }
            // The returned fragment is already showing, so callers can keep it to dismiss it
            // later.
            val fragment = builder.create()
            fragment.show(context)
            return fragment
        }
    }
}
