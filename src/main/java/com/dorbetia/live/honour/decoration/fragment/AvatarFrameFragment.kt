/*
 * Shows the avatar-frame tab of the decoration mall: a login and diamond-balance bar, plus a
 * two-column grid of headdress items fed from shared LiveData on DecorationMallActivity. onCreate
 * reads the preselected decor id and the source label from the arguments. onViewCreated registers
 * with EventBus, shows any list or request state already held by the activity, wires up clicks and
 * pull-to-refresh, then observes both LiveData values. Each list update rebuilds the adapter items
 * and marks the preselected item. EventBus events refresh the login bar and balance until
 * onDestroyView unregisters.
 */
package com.dorbetia.live.honour.decoration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.dorbetia.honour.databinding.FragmentAvatarFrameBinding
import com.dorbetia.honour.decoration.bean.DecorationStoreItem
import com.dorbetia.honour.decoration.bean.DecorationType
import com.dorbetia.honour.decoration.bean.HeaddressItem
import com.dorbetia.honour.decoration.utils.HonourTrackUtils
import com.dorbetia.live.LiveBridge
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.DiamondsUpdateEvent
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.fragment.LazyFragment
import com.dorbetia.live.base.zpbaseui.widget.CommonStateLayout
import com.dorbetia.live.honour.adapter.DecorationStoreItemAdapter
import com.dorbetia.live.honour.decoration.DecorationMallActivity
import com.dorbetia.live.widget.dialog.BuyDialogKt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvatarFrameFragment : LazyFragment() {

    private val binding: FragmentAvatarFrameBinding by FragmentViewBindingDelegate(this) {
        FragmentAvatarFrameBinding.inflate(layoutInflater)
    }

    private val adapter by lazy {
        DecorationStoreItemAdapter(childFragmentManager, DecorationType.Headdress)
    }
    /**
     * Decor id to highlight. It is cleared to 0 after the first non-empty list is applied, so
     * later refreshes do not scroll back to it.
     */
    private var selectId = 0
    /**
     * Source label used for page-show tracking. lazyInit replaces an empty value with a default
     * label.
     */
    private var from = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectId = it.getInt(KEY_SELECT_ID)
            from = it.getString(KEY_FROM, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so subscriber methods only
        // touch the binding while the view exists.
        EventBus.getDefault().register(this)
        initViews()
        bind()
        observe()
    }

    private fun initViews() {
        val context = context ?: return
        initLoginTips()
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // These reads pick up a request or list that the activity already has before this
        // fragment's view was created.
        if (DecorationMallActivity.requestingLiveData.value == true) {
            binding.layoutPullRefresh.isRefreshing = true
        }
        DecorationMallActivity.headdressListLiveData.value?.let {
            updateItems(it)
        }
    }

    private fun initLoginTips() {
        if (DataJavaModule.isLogin()) {
            binding.layoutLoginTips.visibility = View.VISIBLE
            binding.tvNotLoginTips.visibility = View.GONE
            binding.tvBalance.text = DataJavaModule.getUserInfo().diamonds.toString()
            binding.tvStatus.setText(com.dorbetia.live.R.string.live_room_charge)
        } else {
            binding.layoutLoginTips.visibility = View.GONE
            binding.tvNotLoginTips.visibility = View.VISIBLE
            binding.tvStatus.setText(com.dorbetia.live.R.string.live2_not_login_status_button)
        }
    }

    private fun bind() {
        binding.tvStatus.setOnClickListener {
            if (DataJavaModule.isLogin()) {
                // Logged-in users get the recharge dialog. Others are sent to login with the same
                // source label, and nothing happens if LiveBridge.login is null.
                BuyDialogKt().from("装饰商城-头像框")
                    .showAllowingStateLoss(childFragmentManager, "BuyDialogKt")
            } else {
                LiveBridge.login?.toLogin(it.context, "装饰商城-头像框")
            }
        }
        binding.layoutPullRefresh.setOnRefreshListener {
            // Refresh is delegated to the activity, which updates the shared LiveData that every
            // observer reads.
            DecorationMallActivity.refresh()
        }
    }

    private fun observe() {
        DecorationMallActivity.headdressListLiveData
            .observe(viewLifecycleOwner, DefaultObserver {
                updateItems(it)
            })
        DecorationMallActivity.requestingLiveData
            .observe(viewLifecycleOwner, DefaultObserver {
                // The value is only written when it differs, which avoids restarting the refresh
                // indicator on repeated emissions.
                if (binding.layoutPullRefresh.isRefreshing != it) {
                    binding.layoutPullRefresh.isRefreshing = it
                }
            })
    }

    private fun updateItems(items: List<HeaddressItem>) {
        // An empty list shows the no-content state and leaves the adapter's current items
        // untouched.
        if (items.isEmpty()) {
            binding.layoutState.state = CommonStateLayout.State.NoContentState()
            return
        }
        binding.layoutState.state = CommonStateLayout.State.ContentState
        // For example, with selectId 12 and items whose decorIds are [5, 12, 9], index 1 is marked
        // selected and the grid scrolls there. A result of -1 means no match, so there is no
        // scroll.
        var position = -1
        adapter.setItems(items.mapIndexed { index, headdressItem ->
            val selected = selectId == headdressItem.decorId
            if (selected) {
                position = index
            }

            DecorationStoreItem.from(headdressItem, selected)
        })
        selectId = 0
        if (position >= 0) {
            binding.recyclerView.scrollToPosition(position)
        }
    }

    override fun lazyInit() {
        if (from.isEmpty()) {
            // An empty source label is tracked under this fallback label.
            from = "其他"
        }
        HonourTrackUtils.trackDecorationMallAvatarPageShow(from)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 切换账号回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(userInfoEvent: UserInfoUpdateEvent) {
        if (userInfoEvent.isLoginChange) {
            initLoginTips()
        }
        // The adapter is told on every user-info update, not only on login changes.
        adapter.loginChanged()
    }

    /**
     * 钻石余额更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdate(event: DiamondsUpdateEvent) {
        val userInfo = DataJavaModule.getUserInfo()
        // Logged-out users keep the current text, and initLoginTips hides the balance bar for
        // them.
        if (!userInfo.isLogin) {
            return
        }
        binding.tvBalance.text = userInfo.diamonds.toString()
    }

    companion object {
        private const val KEY_SELECT_ID = "key_select_id"
        private const val KEY_FROM = "key_from"

        /**
         * @param selectId [HeaddressItem.decorId]
         */
        fun newInstance(selectId: Int = 0, from: String) = AvatarFrameFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_SELECT_ID, selectId)
                putString(KEY_FROM, from)
            }
        }
    }
}
