/*
 * Shows one room's star-plan tasks as a horizontal list of gift cards, together with a summary of
 * the users who have helped. The factory puts roomId and isAnchor into arguments, and
 * onViewCreated reads them, attaches the adapter and asks StarViewModel for the task list and the
 * current helpers. Two LiveData observers then fill the list, the reward line and the helper
 * avatars. When no task has status 0, onScrollNextListener is called if it has been set. refresh
 * repeats the two requests, and tapping a gift card posts OpenGiftEvent on EventBus.
 */
package com.dorbetia.live.fragment.star

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.R
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.QiniuUtils
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.language.MultiLanguage
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.bean.star.LiveStarTask
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.databinding.FragmentStarPlanGiftBinding
import com.dorbetia.live.databinding.ItemStarGiftBinding
import com.dorbetia.live.event.gift.OpenGiftEvent
import com.dorbetia.live.viewmodel.StarViewModel
import com.dorbetia.live.widget.dialog.star.StarHelpingUserDialog
import com.dorbetia.teledata.SaUtils
import org.greenrobot.eventbus.EventBus

class StarPlanGiftFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so the requests made here and the LiveData observed below share one
     * StarViewModel instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(StarViewModel::class.java) }
    /**
     * Lazy, so roomId and isAnchor are copied into the adapter on first access; initView must
     * assign both fields before it touches adapter.
     */
    private val adapter by lazy { StarGiftAdapter(roomId = roomId, isAnchor = isAnchor) }
    private lateinit var binding: FragmentStarPlanGiftBinding
    private var roomId = 0
    private var isAnchor = false

    /**
     * Set by the host; the task observer checks isInitialized before calling it, so leaving it
     * unset is allowed.
     */
    lateinit var onScrollNextListener: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, before onViewCreated, and observe relies on it through
        // binding.run.
        binding = FragmentStarPlanGiftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        bindListener()
        observe()
    }

    private fun initView() {
        // Keys must match those written by create; missing arguments fall back to room 0 and
        // non-anchor.
        roomId = arguments?.getInt("roomId", 0) ?: 0
        isAnchor = arguments?.getBoolean("isAnchor", false) ?: false
        binding.rvStarGift.adapter = adapter
        binding.rvStarGift.layoutManager = GlobalDirectionUtil.getHorizontalLayoutManager(requireContext())
        viewModel.reqStarGiftTask(roomId)
        // Asks for 3 helpers, matching the three avatar views filled in the helper observer.
        viewModel.refreshStarHelpUsersCurrent(roomId, 3)
    }

    private fun bindListener() {
        binding.llHelp.setOnClickListener {
            StarHelpingUserDialog.create(roomId)
                .show(childFragmentManager, "starHelpingUserDialog")
            SaUtils.track(SaPage.AnchorTask_UserAssistClick)
        }
    }

    private fun observe() {
        binding.run {
            viewModel.starTaskLiveData.observe(viewLifecycleOwner, DefaultObserver { data ->
                data?.let { starTaskWrap ->
                    adapter.list.clear()
                    // A null task list becomes an empty one, which clears the cards.
                    adapter.list.addAll(starTaskWrap.tasks ?: arrayListOf())
                    // Rebinds every card because the whole list was replaced.
                    adapter.notifyDataSetChanged()

                    // Only the first help reward is shown; a null or empty list leaves the icon
                    // and text as they were.
                    starTaskWrap.helpRewards?.takeIf { it.isNotEmpty() }?.get(0)?.let { data ->
                        ivHelpGain.loadImage(data.icon)
                        // Chinese and other languages use separate text views, but both get the
                        // same formatted string, so exactly one is visible.
                        if (MultiLanguage.isZh()) {
                            tvHelpGainWy.isVisible = false
                            tvHelpGainZh.isVisible = true
                            tvHelpGainZh.text =
                                String.format(getString(R.string.live_star_help_current_gain), data.num)
                        } else {
                            tvHelpGainZh.isVisible = false
                            tvHelpGainWy.isVisible = true
                            tvHelpGainWy.text =
                                String.format(getString(R.string.live_star_help_current_gain), data.num)
                        }
                    }

                    // A task counts as unfinished only when its status is 0, so an empty list
                    // counts as all done. A null list skips the block and leaves tvAllFinish
                    // unchanged.
                    starTaskWrap.tasks?.let { tasks ->
                        var allDone = true
                        tasks.forEach {
                            if (it.status == 0) {
                                allDone = false
                            }
                        }
                        tvAllFinish.isVisible = allDone
                        if (allDone && ::onScrollNextListener.isInitialized) {
                            onScrollNextListener.invoke()
                        }
                    }
                }
            })
            viewModel.starHelpUserLiveData.observe(
                viewLifecycleOwner,
                DefaultObserver { data ->
                    val starHelpUserWrap = data.first
                    // With total 0 or less, the empty-state text replaces the avatar row.
                    if (starHelpUserWrap.total > 0) {
                        tvNoHelp.isVisible = false
                        llHelpUser.isVisible = true
                        // Avatars are placed by list index into these three views, in order.
                        val helpViews = arrayListOf(ivHelp1, ivHelp2, ivHelp3)
                        starHelpUserWrap.users.forEachIndexed { index, user ->
                            helpViews[index].loadImageCircle(QiniuUtils.getVersionUrl(user.icon, QiniuUtils.WIDTH_300))
                        }
                        // Highlight the helper count inside the formatted description
                        tvHelpDesc.text = SpannableStringBuilder(
                            String.format(
                                getString(R.string.live_star_help_user_num),
                                starHelpUserWrap.total
                            )
                        ).apply {
                            // start is where the count begins in the formatted text, taken from
                            // the position of "%d" in the raw template. For a template starting
                            // with "%d" and total 12, start is 0 and end is 2, so "12" is
                            // coloured.
                            val start = getString(R.string.live_star_help_user_num).indexOf("%d")
                            val end = start + starHelpUserWrap.total.toString().length
                            setSpan(
                                ForegroundColorSpan(getColor(R.color.live_main_color)),
                                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    } else {
                        tvNoHelp.isVisible = true
                        llHelpUser.isVisible = false
                    }
                }
            )
        }
    }

    /**
     * Returns early when the fragment is detached; otherwise it re-issues both requests, and the
     * observers redraw the views.
     */
    fun refresh() {
        if (isDetached) return
        viewModel.reqStarGiftTask(roomId)
        viewModel.refreshStarHelpUsersCurrent(roomId, 3)
    }

    /**
     * Inner, so it can call the fragment's getString. Its own roomId and isAnchor hold the values
     * passed at construction.
     */
    inner class StarGiftAdapter(
        val list: ArrayList<LiveStarTask> = ArrayList(),
        val roomId: Int,
        val isAnchor: Boolean,
    ) : RecyclerView.Adapter<StarGiftAdapter.StarGiftVH>() {

        private val giftDao = GiftDAO()

        inner class StarGiftVH(val binding: ItemStarGiftBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarGiftVH {
            // Inflates the item binding reflectively through its generated static inflate method
            val method = ItemStarGiftBinding::class.java.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
            // The receiver is null because inflate is a static method of the generated binding.
            val binding = method.invoke(
                null,
                LayoutInflater.from(parent.context),
                parent,
                false
            ) as ItemStarGiftBinding
            return StarGiftVH(binding)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Every view state is set on both branches, so a recycled holder never keeps another row's
         * styling.
         */
        override fun onBindViewHolder(holder: StarGiftVH, position: Int) {
            val data = list[position]
            val binding = holder.binding
            binding.run {
                giftDao.get(data.giftId, roomId)
                ivGift.loadImage(QiniuUtils.getVersionUrl(data.icon, QiniuUtils.WIDTH_480))
                // Shows progress against target, for example "3/10".
                tvExp.text = "${data.progress}/${data.target}"
                tvExpGain.text = String.format(getString(R.string.live_star_task_add_exp), data.exp)
                tvTaskLevel.text =
                    String.format(getString(R.string.live_star_task_level), data.level)
                // Only status 1 gets the done styling. Any other non-zero status is drawn as
                // unfinished, although the fragment's all-done check treats it as finished.
                if (data.status == 1) {
                    tvTaskLevel.setBackgroundResource(R.drawable.live_bg_task_level_done)
                    tvTaskLevel.setTextColor(Color.parseColor("#c6c6c6"))
                    // The done state uses the same grey as the unfinished branch, with a smaller
                    // alpha byte.
                    tvExp.setTextColor(Color.parseColor("#66676767"))
                    tvExpGain.setTextColor(Color.parseColor("#66676767"))
                    if (MultiLanguage.isZh()) {
                        ivDone.loadImage(R.drawable.live_icon_star_plan_done_zh)
                    } else {
                        ivDone.loadImage(R.drawable.live_icon_star_plan_done)
                    }
                    ivDone.isVisible = true
                    btGift.isVisible = false
                } else {
                    tvTaskLevel.setBackgroundResource(R.drawable.live_bg_task_level)
                    tvTaskLevel.setTextColor(Color.parseColor("#1a1a1a"))
                    tvExp.setTextColor(Color.parseColor("#FF676767"))
                    tvExpGain.setTextColor(Color.parseColor("#FF676767"))
                    ivDone.isVisible = false
                    // The send button is hidden for the anchor and shown to viewers, but only on
                    // unfinished tasks.
                    btGift.isGone = isAnchor
                }
                // The listener is reassigned on every bind, so a recycled holder posts the giftId
                // of the row it now shows.
                btGift.setOnClickListener {
                    EventBus.getDefault().post(OpenGiftEvent(data.giftId))
                    SaUtils.track(SaPage.AnchorTask_GiftAssistClick)
                }
            }
        }
    }

    companion object {
        /**
         * Arguments are used instead of constructor parameters so they survive the fragment being
         * recreated; initView reads them back under the same keys.
         */
        fun create(roomId: Int, isAnchor: Boolean): StarPlanGiftFragment {
            val fragment = StarPlanGiftFragment()
            val bundle = Bundle()
            bundle.putInt("roomId", roomId)
            bundle.putBoolean("isAnchor", isAnchor)
            fragment.arguments = bundle
            return fragment
        }
    }
}
