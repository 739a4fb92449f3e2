/*
 * Deprecated full-screen dialog that renders a title, content and up to two buttons from a
 * DorbetiaDialog.Builder held in a field, plus an optional grid of single-choice radio buttons.
 * initView first hides every section, then reveals only those whose builder text is non-empty.
 * Each reveal sets a bit in mask, so the gap between title and content and the line between the
 * buttons appear only when both neighbours are shown, in either order. bindListener then wires the
 * builder's positive and negative callbacks. A fragment made with the no-arg constructor has no
 * builder, so it dismisses itself in onCreate and skips both setup methods.
 */
package com.dorbetia.live.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.annotation.StringRes
import androidx.gridlayout.widget.GridLayout
import com.afollestad.materialdialogs.DialogAction
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment2
import com.dorbetia.live.databinding.MaterialDialogLayoutBinding

@Deprecated(message = "使用BadambizDialog")
class LiveDialog(): FullScreenDialogFragment2<MaterialDialogLayoutBinding>(){
    /** Not kept in the fragment's state: one that the system recreates has none and dismisses itself. */
    lateinit var builder: DorbetiaDialog.Builder
        private set

    constructor(builder: DorbetiaDialog.Builder) : this() {
        this.builder = builder
    }

    /**
     * Bit set of the sections shown so far: 1 title, 2 content, 4 negative, 8 positive. For
     * example, a title and a positive button give 9.
     */
    private var mask = 0
    /**
     * initView sets it to true, so each button click dismisses the dialog after its listener has
     * run.
     */
    private var isAutoDismiss = false
    /**
     * Called last in initView, after the defaults are applied, so callers can adjust the view or
     * add singleChoiceItems. The default does nothing.
     */
    var onInitView: (LiveDialog) -> Unit = {}

    /**
     * Holds the radio buttons in item order; each singleChoiceItems call clears and rebuilds it.
     */
    private var singleCheckViews = mutableListOf<RadioButton>()
    /**
     * A copy of the caller's items, so later changes to their list don't alter the text passed to
     * the callback.
     */
    private var singleChoiceItems = listOf<String>()
    private var singleChoiceCallback: ListCallbackSingleChoice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView and bindListener repeat this check, so neither reads the uninitialised builder.
        if (!::builder.isInitialized) dismissAllowingStateLoss()
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): MaterialDialogLayoutBinding {
        return MaterialDialogLayoutBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        if (!::builder.isInitialized) return
        binding.apply {
            // Outside touches cancel by default; onInitView can change this through
            // canceledOnTouchOutside.
            setCanceledOnTouchOutside(true)
            autoDismiss(true)
            // Every section starts hidden, so visibility afterwards comes only from the builder
            // texts below.
            tvTitle.visibility = View.GONE
            viewGap.visibility = View.GONE
            tvContent.visibility = View.GONE
            layoutPositive.visibility = View.GONE
            layoutNegative.visibility = View.GONE
            viewVerticalLine.visibility = View.GONE
            layoutSingleSelectGrid.visibility = View.GONE

            if (builder.title.isNotEmpty()) {
                title(builder.title)
            }
            if (builder.content.isNotEmpty()){
                content(builder.content)
            }
            if (builder.positiveText.isNotEmpty()){
                positiveText(builder.positiveText)
            }
            if (builder.negativeText.isNotEmpty()){
                negativeText(builder.negativeText)
            }
            onInitView(this@LiveDialog)
        }
    }

    override fun bindListener() {
        if (!::builder.isInitialized) return
        // A null listener leaves the button without a click handler, so a shown button then does
        // nothing.
        onPositive(builder.onPositive2)
        onNegative(builder.onNegative2)
    }

    private fun autoDismiss(auto: Boolean): LiveDialog {
        isAutoDismiss = auto
        return this
    }

    fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean): LiveDialog {
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        return this
    }

    private fun title(title: CharSequence): LiveDialog {
        _setTitle(title)
        return this
    }
    private fun title(@StringRes strRes: Int) = title(getString(strRes))

    private fun _setTitle(title: CharSequence) = binding.apply {
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
        mask = mask or MASK_TITLE
        // Content may already be shown; content() checks the reverse case, so either order ends
        // with the gap visible.
        if (hasMask(MASK_CONTENT)) {
            viewGap.visibility = View.VISIBLE
        }
    }

    private fun content(content: CharSequence) = binding.apply {
        tvContent.text = content
        mask = mask or MASK_CONTENT
        tvContent.visibility = View.VISIBLE
        if (hasMask(MASK_TITLE)) {
            viewGap.visibility = View.VISIBLE
        }
    }

    private fun content(@StringRes strRes: Int) = content(getString(strRes))



    private fun negativeText(text: CharSequence) = binding.apply {
        mask = mask or MASK_NEGATIVE
        tvNegative.text = text
        layoutNegative.visibility = View.VISIBLE
        if (hasMask(MASK_POSITIVE)) {
            // 都出现时，出现竖线
            viewVerticalLine.visibility = View.VISIBLE
        }
    }

    private fun negativeText(@StringRes strRes: Int) = negativeText(getString(strRes))

    /**
     * Reads builder and binding, so it must run after initView has checked the builder and the
     * view exists.
     */
    private fun onNegative(listener: ((DorbetiaDialog, DialogAction) -> Unit)? = null) = binding.apply {
        if (listener != null) {
            layoutNegative.setOnClickListener {
                // The callback receives a new DorbetiaDialog built from the same builder, not this
                // fragment.
                listener(DorbetiaDialog(builder), DialogAction.NEGATIVE)
                if (isAutoDismiss) dismiss()
            }
        }
    }

    private fun positiveText(text: CharSequence) = binding.apply {
        mask = mask or MASK_POSITIVE
        tvPositive.text = text
        layoutPositive.visibility = View.VISIBLE
        if (hasMask(MASK_NEGATIVE)) {
            // 都出现时，出现竖线
            viewVerticalLine.visibility = View.VISIBLE
        }
    }

    private fun positiveText(@StringRes strRes: Int) = positiveText(getString(strRes))

    private fun onPositive(listener: ((DorbetiaDialog, DialogAction) -> Unit)? = null) = binding.apply {
        if (listener != null) {
            layoutPositive.setOnClickListener {
                listener(DorbetiaDialog(builder), DialogAction.POSITIVE)
                if (isAutoDismiss) dismiss()
            }
        }
    }

    /**
     * Needs the binding, so call it from onInitView or later. Columns alternate by index: 0 in
     * column 0, 1 in column 1, 2 back in column 0. A selectedIndex outside the list leaves every
     * item unchecked.
     */
    fun singleChoiceItems(selectedIndex: Int, items: List<String>, callback: ListCallbackSingleChoice) = binding.apply{
        singleChoiceItems = ArrayList(items)
        singleChoiceCallback = callback
        layoutSingleSelectGrid.visibility = View.VISIBLE
        layoutSingleSelectGrid.removeAllViews()
        singleCheckViews.clear()
        items.forEachIndexed { index, item ->
            val checkView = layoutInflater.inflate(R.layout.item_live_dialog_single_choice, layoutSingleSelectGrid, false) as RadioButton
            checkView.text = item
            checkView.isChecked = index == selectedIndex

            layoutSingleSelectGrid.addView(checkView, GridLayout.LayoutParams().apply {
                columnSpec = GridLayout.spec(index % 2, 1f)
            })
            singleCheckViews.add(checkView)

            // The listener keeps its own index and reads the shared lists, which a later rebuild
            // replaces.
            checkView.setOnClickListener {
                onSingleChoice(
                    itemView = it,
                    selectPosition = index,
                    rbs = singleCheckViews,
                    singleChoiceItems = singleChoiceItems
                )
            }
        }
    }

    private fun onSingleChoice(itemView: View,
                               selectPosition: Int,
                               rbs: List<RadioButton>,
                               singleChoiceItems: List<String>){
        // The buttons sit in a GridLayout rather than a RadioGroup, so nothing else unchecks the
        // others. Clicking index 2 checks only item 2.
        rbs.forEachIndexed { index, itemView ->
            itemView.isChecked = index == selectPosition
        }
        // The callback's Boolean result is ignored. With no callback set, only the check marks
        // change.
        singleChoiceCallback?.onSelection(this, itemView, selectPosition, singleChoiceItems[selectPosition])
    }

    private fun hasMask(mask: Int) : Boolean {
        // True when any of the given bits is already set; all four masks are positive.
        return (mask and this.mask) > 0
    }

    interface ListCallbackSingleChoice {
        fun onSelection(dialog: LiveDialog, itemView: View, which: Int, text: CharSequence?): Boolean
    }

    companion object {
        private const val MASK_TITLE = 1
        private const val MASK_CONTENT = 2
        private const val MASK_NEGATIVE = 4
        private const val MASK_POSITIVE = 8
    }
}
