/*
 * Bottom-anchored full-screen dialog that requests the account level once its view exists. It
 * shows the returned fortune items in a horizontal list and the benefits in a paged grid with a
 * dot indicator. Results flow from the view model's account-level LiveData into both adapters, and
 * initBenefitRV then sizes the indicator from the benefit count. The binding field is shared by
 * every view method and exists only after onViewBinding has inflated it.
 */
package com.dorbetia.live.widget.dialog.userLevel

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorbetia.live.extension.getDp
import com.dorbetia.live.activity.adapter.FortunesAdapter
import com.dorbetia.live.activity.adapter.UserBenefitAdapter
import com.dorbetia.live.base.widget.ViewPagerHelper
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.bean.fans.StreamerLevelBenefit
import com.dorbetia.live.bean.userLevel.AccountLevelResult
import com.dorbetia.live.databinding.DialogUserBenefitInfoBinding
import com.dorbetia.live.viewmodel.LiveViewModel
import com.dorbetia.resource.R

class UserBenefitInfoDialog : FullScreenDialogFragment() {

    /**
     * The lazy delegate builds this view model on first use, which is the accountLevel request in
     * onViewCreated.
     */
    private val liveViewModel: LiveViewModel by lazy { LiveViewModel() }
    private val fortunesAdapter = FortunesAdapter()
    private val benefitsAdapter = UserBenefitAdapter(true)

    /**
     * Assigned in onViewBinding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogUserBenefitInfoBinding

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        binding = DialogUserBenefitInfoBinding.inflate(inflater, container, false)
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGravity(Gravity.BOTTOM)
        // Starts the request whose result arrives through accountLevelResultLiveData in observe.
        liveViewModel.accountLevel()
    }

    override fun observe() {
        // The observer is tied to this fragment's lifecycle, and each delivered result refreshes
        // both adapters and recomputes the indicator.
        liveViewModel.accountLevelResultLiveData.observe(this, DefaultObserver<AccountLevelResult> { result ->
            fortunesAdapter.setList(result.accountFortuneInfo.items)
            benefitsAdapter.setList(result.benefits)
            fortunesAdapter.setList(result.accountFortuneInfo.items)
            initBenefitRV(result.benefits)
        })
    }

    override fun initView() {
        with(binding) {
            /**
             * 设置标题
             */
            toolbarTitle.text = getString(R.string.live_user_level_fortune_benifit)

            rvFortune.adapter = fortunesAdapter
            rvFortune.layoutManager = LinearLayoutManager(rvFortune.context, RecyclerView.HORIZONTAL, false)
            gridPagerView.adapter = benefitsAdapter
            /**
             * 权益
             */
            circleIndicator.setIndicatorRadius(getDp(2))
            circleIndicator.setIndicatorMargin(getDp(4))
            // Colours need a Context, so these two calls run only while the fragment is attached
            // and are skipped otherwise.
            context?.let {
                circleIndicator.setNormalColor(ContextCompat.getColor(it, com.dorbetia.base.library.R.color.black_tran_010))
                circleIndicator.setSelectColor(ContextCompat.getColor(it, com.dorbetia.base.library.R.color.black_tran_020))
            }

            ViewPagerHelper.bind(circleIndicator, gridPagerView)
            /**
             * 设置返回点击事件
             */
            ivBack.setOnClickListener { dismiss() }
        }
    }

    private fun initBenefitRV(benefits: List<StreamerLevelBenefit>) {
        with(binding) {
            benefitsAdapter.setList(benefits)
            // Pages hold six benefits each, so the dot count is the page count rounded up. For
            // example, 13 benefits give (13 + 5) / 6 = 3 dots and 12 give 2.
            val circleCount = (benefits.size + 5) / 6
            // With 1 to 6 benefits the count is 1, and with none it is 0. Both cases hide the
            // indicator, so dots appear only when there are at least two pages.
            if (circleCount > 1) {
                circleIndicator.visibility = View.VISIBLE
                circleIndicator.setCount(circleCount)
            } else {
                circleIndicator.visibility = View.GONE
            }
        }
    }

    override fun bindListener() {
        with(binding) {
        }
    }

}
