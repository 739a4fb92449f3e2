/*
 * Shows a noble membership center: a square animation view, a four-column grid of benefits, the
 * remaining days and a buy panel whose price text depends on first purchase and on the app flavor.
 * All content comes from nobleInfoItemLiveData, which the host posts to. observe(), started in
 * onViewCreated, redraws every view and rebinds the buy button for each emitted item. The buy
 * button tracks an analytics event, checks login and opens NobleBuyActivity through the launcher
 * registered in onCreate. NobleBenefitAdapter renders the benefits and opens a detail dialog when
 * one is tapped.
 */
package com.dorbetia.live.fragment.noble

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.honour.databinding.FragmentNobilityCenterBinding
import com.dorbetia.honour.databinding.ItemLiveNobilityBenefitBinding
import com.dorbetia.honour.noble.bean.NobleBenefit
import com.dorbetia.honour.noble.bean.NobleInfoItem
import com.dorbetia.honour.noble.ui.dialog.NobleBenefitDialog
import com.dorbetia.honour.noble.ui.dialog.NobleMountDialog
import com.dorbetia.live.R
import com.dorbetia.live.activity.noble.NobleBuyActivity
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.dp2px
import com.dorbetia.live.base.utils.fen2yuan
import com.dorbetia.live.base.utils.getScreenWidth
import com.dorbetia.live.base.utils.isFlavorQazLive
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.utils.login.LiveCheckLoginUtils
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.honour.noble.ui.dialog.IconDebugDialog
import com.dorbetia.sawa.base.extension.debugLongClick
import com.dorbetia.teledata.SaUtils

class NobleCenterFragment : Fragment() {

    /**
     * Starting with an empty Bundle lets a caller put "room_id" into arguments right after
     * construction; onViewCreated reads it back.
     */
    init {
        arguments = Bundle()
    }

    private lateinit var binding: FragmentNobilityCenterBinding

    private val benefitAdapter = NobleBenefitAdapter()

    /**
     * Stays 0 until onViewCreated, and a missing "room_id" key also gives 0; it is passed to the
     * buy screen and the mount dialog.
     */
    var roomId: Int = 0

    private lateinit var buyLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment starts, which is why this
        // happens in onCreate rather than on click.
        buyLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            it.resultCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNobilityCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        roomId = arguments?.getInt("room_id", 0) ?: 0
        binding.apply {
            // Scales a 144-unit size from a 360-unit-wide design to the real screen, so a 1080 px
            // wide screen gives a 432 x 432 px view.
            val width = (getScreenWidth() / 360F * 144).toInt()
            val height = (getScreenWidth() / 360F * 144).toInt()
            ivAnimView.layoutParams.width = width
            ivAnimView.layoutParams.height = height
            rvBenefit.layoutManager = GridLayoutManager(context, 4)
            rvBenefit.adapter = benefitAdapter
            // Under the Russian locale the buy button's width is capped at 115dp.
            if (MultiLanguage.isRu()) {
                btnBuy.maxWidth = dp2px(115)
            }
            // Debug builds only: long-pressing either price title fills it with a long
            // placeholder, to check how the buy panel copes with overflowing text.
            if (DevConstants.DEBUG) {
                listOf(tvPayTitle0, tvPayTitle1).forEach {
                    it.setOnLongClickListener { _ ->
                        it.text = "超长文案超长文案超长文案超长文案超长文案超长文案超长文案"
                        true
                    }
                }
            }
        }
        observe()
        bindListener()
    }

    /**
     * The fragment's only data input. Observation is tied to the view lifecycle, so a value set
     * before the view exists is delivered as the latest value once observe() runs.
     */
    val nobleInfoItemLiveData = MutableLiveData<NobleInfoItem>()

    private fun observe() {
        nobleInfoItemLiveData.observe(viewLifecycleOwner, DefaultObserver { nobleInfoItem: NobleInfoItem ->
            binding.apply {
                benefitAdapter.setList(nobleInfoItem.benefits)
                // The mount's svga is used when it is non-empty. A null mount or an empty svga
                // falls back to the item icon.
                val url = nobleInfoItem.mount?.svga.orEmpty().let {
                    if (it.isEmpty()) {
                        nobleInfoItem.icon
                    } else {
                        it
                    }
                }
                ivAnimView.load(url, isAnim = true, QiniuUtils.WIDTH_480)
                // Negative day counts are clamped, so a leftDays of -3 shows as 0.
                tvRemainDays.text = getString(R.string.live_noble_remain_days, nobleInfoItem.leftDays.coerceAtLeast(0))
                // First buy shows two lines, the first price and the later price, at 11sp in an
                // 88dp panel. Otherwise one line with the normal price is shown at 13sp in a 70dp
                // panel. In each branch the flavor check picks diamond amounts or a fen price
                // converted to yuan.
                when (nobleInfoItem.payInfo.isFirstBuy) {
                    true -> {
                        tvPayTitle0.visibility = View.VISIBLE
                        tvPayTitle0.text = if (isFlavorQazLive())
                            getString(
                                R.string.live_noble_buy_first_buy_diamon_price,
                                nobleInfoItem.payInfo.firstPayDiamonds
                            ) else getString(
                            R.string.live_noble_buy_first_buy_price,
                            nobleInfoItem.payInfo.firstPrice.fen2yuan()
                        )

                        tvPayTitle1.text = if (isFlavorQazLive())
                            getString(
                                R.string.live_noble_buy_next_time_buy_diamon_price,
                                nobleInfoItem.payInfo.normalPayDiamonds
                            ) else getString(
                            R.string.live_noble_buy_next_time_buy_price,
                            nobleInfoItem.payInfo.normalPrice.fen2yuan()
                        )

                        tvPayTitle1.textSize = 11F
                        layoutBuy.minimumHeight = dp2px(88)
                    }
                    else -> {
                        tvPayTitle0.visibility = View.GONE
                        tvPayTitle1.text = if (isFlavorQazLive()) getString(
                            R.string.live_noble_buy_next_time_buy_diamon_price_2,
                            nobleInfoItem.payInfo.normalPayDiamonds
                        ) else getString(
                            R.string.live_noble_buy_next_time_buy_price_2,
                            nobleInfoItem.payInfo.normalPrice.fen2yuan()
                        )

                        tvPayTitle1.textSize = 13F
                        layoutBuy.minimumHeight = dp2px(70)
                    }
                }
                // The listener is replaced on every emission, so it always captures the item
                // currently shown.
                btnBuy.setOnClickListener {
                    SaUtils.track(SaPage.JoinVipClick,SaData().putString(SaCol.TYPE, nobleInfoItem.level.toString()))

                    // The analytics event is sent before the login check. Only a true result from
                    // checkLogin opens the buy screen.
                    if (LiveCheckLoginUtils.checkLogin(it.context, "贵族中心#购买贵族")) {
                        buyLauncher.launch(
                            NobleBuyActivity.getIntent(
                                it.context,
                                nobleInfoItem,
                                roomId
                            )
                        )
                    }
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListener() = binding.apply {
        if (DevConstants.DEBUG) {
            ivAnimView.setOnClickListener {
                NobleMountDialog.show(
                    it.context,
                    nobleInfoItemLiveData.value!!,
                    roomId
                )
            }
            ivAnimView.setOnLongClickListener {
                IconDebugDialog.Builder(it.context)
                    .show { icon ->
                        val item = nobleInfoItemLiveData.value!!
                        // Paths ending in .svga or .mp4 become the mount animation. Anything else
                        // becomes the icon, and the svga is cleared so observe() falls back to
                        // that icon.
                        if (icon.endsWith(".svga") || icon.endsWith(".mp4")) {
                            item.mount!!.svga = icon
                        } else {
                            item.icon = icon
                            item.mount!!.svga = ""
                        }
                        // The item is changed in place and then posted again, so the observer
                        // redraws with the edited values.
                        nobleInfoItemLiveData.postValue(item)
                    }
                true
            }
        }
    }

    class NobleBenefitAdapter : RecyclerView.Adapter<NobleBenefitAdapter.VH>() {

        /**
         * setList replaces this with a fresh copy, so later changes to the caller's list do not
         * reach the adapter.
         */
        private var mList: ArrayList<NobleBenefit> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                ItemLiveNobilityBenefitBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(vh: VH, position: Int) {
            vh.onBindView(getItem(position))
        }

        fun setList(list: List<NobleBenefit>) {
            mList = ArrayList(list)
            // Every row is rebound, because the old and new lists are not compared.
            notifyDataSetChanged()
        }

        fun getItem(position: Int): NobleBenefit {
            return mList[position]
        }

        inner class VH(val binding: ItemLiveNobilityBenefitBinding) :
            RecyclerView.ViewHolder(binding.root) {

            init {
                binding.root.setOnClickListener {
                    onItemClick(it)
                }
                // The long-press editor writes the entered text into the bound item's title and
                // rebinds only this row.
                binding.root.debugLongClick(
                    this@VH,
                    { binding.tvBenefit.text },
                    text = "超长文案"
                ) { text ->
                    item?.title = text
                    notifyItemChanged(layoutPosition)
                }
            }

            /**
             * Set on each bind; the long-press editor changes this object rather than the list
             * entry at the click position.
             */
            var item: NobleBenefit? = null

            fun onBindView(benefit: NobleBenefit) {
                item = benefit
                binding.ivBenefit.loadImage(
                    QiniuUtils.getVersionUrl(
                        benefit.icon,
                        QiniuUtils.WIDTH_200
                    )
                )
                binding.tvBenefit.text = benefit.title
            }

            private fun onItemClick(v: View) {
                // layoutPosition is -1 (RecyclerView.NO_POSITION) when the holder is not laid out,
                // for example while it is being removed; returning early keeps getItem from
                // indexing with -1.
                if (this.layoutPosition < 0) {
                    return
                }
                val item = getItem(this.layoutPosition)
                NobleBenefitDialog.show(v.context, item)
            }
        }
    }

    companion object {
        const val BUY = 1
    }
}
