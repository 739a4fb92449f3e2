/*
 * Shows a grid of pay options plus a custom-amount field, and reports the chosen or typed option
 * to a Listener. Item clicks go through PayInfoClickListener, which shows or hides the input row
 * and pre-fills or clears the field. Typing then goes through EditChangeListener, which writes
 * price and diamonds into the item returned by the listener's getPayInfoItem. initAmount is shared
 * state: setAmount and setPayInfos set it and it is cleared about 200 ms later, so a preset only
 * reaches a click or adapter load inside that window. setDiamondRule replaces the default input
 * range and the rate used for diamonds.
 */
package com.dorbetia.live.widget.pay

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.live.support.v7.widget.OnItemClickListener
import android.live.text.SimpleTextChangeListener
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.activity.BuyDiamonPayHolder
import com.dorbetia.live.activity.adapter.LiveBuyAdapterKt
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.utils.BzKeyboardUtils
import com.dorbetia.live.base.utils.closeDefaultAnimator
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.postDelay
import com.dorbetia.live.base.utils.typeface.TypeFaceHelper
import com.dorbetia.live.bean.buy.DiamondRule
import com.dorbetia.live.bean.buy.PayInfoItem
import com.dorbetia.live.bean.buy.PayInfoType
import com.dorbetia.live.databinding.ViewPayInfoBinding
import com.dorbetia.live.widget.RangeInputFilter
import com.dorbetia.sawa.base.extension.layoutInflater
import com.blankj.utilcode.util.KeyboardUtils
import java.util.Locale

class PayInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: Listener? = null
    /**
     * Three columns in portrait and four otherwise; the value is read once, when init builds the
     * grid layout manager.
     */
    var spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 4
    /**
     * Null until setDiamondRule is called; the text watcher then falls back to rate 10 and extra
     * threshold 30000.
     */
    private var diamondRule: DiamondRule? = null

    private val infoAdapter by lazy {
        LiveBuyAdapterKt()
    }
    private val inputFilter = RangeInputFilter(true)
    private val binding by lazy {
        ViewPayInfoBinding.inflate(layoutInflater, this, true)
    }
    /**
     * A short-lived preset; a custom-item click pre-fills the field with it divided by 100.
     */
    private var initAmount = 0

    init {
        binding.tvCustomAmountLabel.typeface = TypeFaceHelper.getCurrentTypeface()

        // 初始化recyclerView
        binding.rvPayInfo.closeDefaultAnimator()
        binding.rvPayInfo.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        binding.rvPayInfo.adapter = infoAdapter
        infoAdapter.setClickListener(PayInfoClickListener())

        // 初始化自定义金额
        binding.etCustomAmount.typeface = TypeFaceHelper.getCurrentNumberTypeface()

        binding.etCustomAmount.filters = arrayOf<InputFilter>(inputFilter)
        binding.etCustomAmount.addTextChangedListener(EditChangeListener())
        // Only the IME Next action is handled. With no listener the action is left to the system;
        // when onEditNext returns false, its default, the keyboard is hidden and the action is
        // consumed.
        binding.etCustomAmount.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val intercept = listener?.onEditNext() ?: true
                if (!intercept) {
                    KeyboardUtils.hideSoftInput(binding.etCustomAmount)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        // This is the default range until a DiamondRule arrives; setDiamondRule overrides it.
        inputFilter.setRange(0, 3000)
    }

    private fun getPayInfo() = listener?.getPayInfoItem()

    private val orientation
        get() = resources.configuration.orientation

    fun setAmount(amount: Int, update: Boolean = false) {
        // An amount the filter rejects is stored as 0, which later means no pre-fill.
        initAmount = if (inputFilter.isValidRange(amount)) {
            amount
        } else {
            0
        }
        if(update) {
            // The adapter gets -1 in place of a rejected amount.
            val diamonds = if (inputFilter.isValidRange(amount)) {
                amount
            } else {
                -1
            }
            infoAdapter.updateSelectedCustomAmount(diamonds)
            // Only the QazLive flavor reports a new custom item straight to the listener, with the
            // raw amount as its price.
            if(DevConstants.FLAVOR == Flavor.QazLive) {
                val payInfoItem = PayInfoItem()
                payInfoItem.price = amount
                payInfoItem.type = PayInfoType.CUSTOM
                listener?.onItemClick(payInfoItem)
            }
            //200毫秒后再次清理

            postDelayed({
                // Clears the preset after 200 ms so a later click does not reuse it.
                initAmount = 0
            }, 200)

        }
    }

    fun setPayInfos(list: List<PayInfoItem>, inDialog: Boolean = false) {
        infoAdapter.setInDialog(inDialog)
        // The input row is 40 dp tall inside a dialog and 48 dp otherwise.
        val height = if (inDialog) {
            40
        } else {
            48
        }
        binding.llLiveBuyInputContainer.layoutParams?.let {
            it.height = height.dp2px()
        }
        // The adapter receives the current preset before it is cleared 200 ms later.
        infoAdapter.setDataByReverse(list, initAmount)
        //200毫秒后再次清理
        postDelay({
            initAmount = 0
        }, 200)
    }


    // 监听点击支付选项
    private inner class PayInfoClickListener : OnItemClickListener<PayInfoItem> {

        override fun onItemClick(item: PayInfoItem, position: Int) {
            val editText = binding.etCustomAmount
            if (item.type == PayInfoType.CUSTOM) {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                // Captured now, because initAmount may be cleared before the delayed callbacks
                // run.
                val amount: Int = initAmount
                val delay: Long = 100
                editText.postDelayed({
                    // With no preset, the field takes focus and the keyboard opens after 100 ms.
                    if (amount == 0) {
                        (editText as EditText).requestFocus()
                        BzKeyboardUtils.showSoftInput(context)
                    }
                }, delay)
                if (amount > 0) {
                    //存在初始金额，则预填充
                    val postDelay = 40L
                    editText.postDelayed({
                        // For example, a preset of 5000 pre-fills "50". The text is only replaced
                        // when it differs, and the cursor moves to the end.
                        val intAmount = (amount / 100).toString()
                        val text = editText.text.toString()
                        if (text != intAmount || intAmount.isEmpty()) {
                            editText.setText(intAmount)
                        }
                        editText.setSelection(intAmount.length)
                    }, postDelay)
                } else {
                    editText.setText("")
                }

                // When a current item exists, a custom item with price 0 resets the diamond label
                // to "0" and zeroes its own values, and the extra label is cleared.
                if (getPayInfo() != null) {
                    if (item.price == 0) {
                        setCustomDiamonds("0")
                        item.price = 0
                        item.diamonds = 0
                    }
                    binding.tvCustomExtra.text = ""
                }
                binding.llLiveBuyInputContainer.visibility = View.VISIBLE
            } else {
                // Choosing a fixed option hides the input row, stops text input, empties the field
                // and the diamond label, and hides the keyboard.
                binding.llLiveBuyInputContainer.visibility = View.GONE
                editText.clearFocus()
                editText.inputType =
                    InputType.TYPE_NULL
                editText.setText("")
                editText.setSelection(editText.text.length)
                KeyboardUtils.hideSoftInput(editText)
                binding.tvCustomDiamonds.setText("")
            }
            // The listener is told in both branches, after the view has been updated.
            listener?.onItemClick(item)
        }
    }

    // 监听输入框内容变化
    private inner class EditChangeListener : SimpleTextChangeListener() {
        override fun afterTextChanged(s: Editable) {
            // Nothing is computed or reported while the listener has no current item.
            val item = getPayInfo() ?: return
            val editString = s.toString()
            binding.tvCustomAmountHint.visibility = if (editString.isNotEmpty()) View.GONE else View.VISIBLE
            val editAmount: TextView = binding.tvCustomExtra
            try {
                val editAmountInt = editString.toInt()
                // Only a custom item is changed. With the default rule, typing 50 gives price 5000
                // and 5000 / 10 = 500 diamonds, and 5000 is below 30000 so the extra label stays
                // hidden. Typing 300 gives price 30000, which reaches the threshold and shows the
                // extra diamonds followed by "+".
                if (item.type == PayInfoType.CUSTOM) {
                    item.price = editAmountInt * 100
                    val t = diamondRule?.rate ?: 10
                    val extra = diamondRule?.extra ?: 30000
                    item.diamonds = editAmountInt * 100 / t
                    setCustomDiamonds((editAmountInt * 100 / t).toString())
                    if (editAmountInt * 100 >= extra && extra > 0) {
                        editAmount.visibility = View.VISIBLE
                        val extraDiamond = BuyDiamonPayHolder.getExtraDiamonds(
                            editAmountInt,
                            extra
                        )
                        editAmount.text = String.format(
                            Locale.CHINA,
                            "%d+",
                            extraDiamond
                        )
                    } else {
                        editAmount.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // An empty field makes toInt throw, so the label becomes "0"; any other unparsed
                // text is shown with a trailing 0.
                setCustomDiamonds(String.format("%s0", editString))
                editAmount.visibility = View.GONE
            }
            // The listener gets the raw text whether or not it parsed.
            listener?.afterTextChanged(editString)
        }
    }

    private fun setCustomDiamonds(text: String) =
        binding.apply {
            // "0" is drawn in the faded color and any other value in the darker one.
            if (text.trim() == "0") {
                tvCustomDiamonds.setTextColor(Color.parseColor("#99ADC0FF"))
            } else {
                tvCustomDiamonds.setTextColor(Color.parseColor("#FF57575A"))
            }
            tvCustomDiamonds.text = text
        }

    fun setDiamondRule(diamondRule: DiamondRule) {
        this.diamondRule = diamondRule
        val less =
            getString(R.string.live_pay_custom_less_than, diamondRule.min / 100)
        val more =
            getString(R.string.live_pay_custom_large_than, diamondRule.max / 100)
        inputFilter.setRange(0, diamondRule.max / 100)
        inputFilter.setTips(less, more)
    }

    interface Listener {
        fun onItemClick(payInfo: PayInfoItem)
        fun getPayInfoItem(): PayInfoItem?
        fun afterTextChanged(s: CharSequence)
        /**
         * The default false makes Next hide the keyboard and consume the action.
         */
        fun onEditNext(): Boolean = false
    }

    companion object {
        const val TAG = "PayInfoLayout"
    }
}
