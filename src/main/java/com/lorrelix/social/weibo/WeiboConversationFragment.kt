/*
 * Shows the Weibo conversation list, filling a ConversationAdapter from the cvData and cvState
 * live data of WeiboConversationViewModel. onCreateView inflates the layout with an RTL-capable
 * theme. onViewCreated sets the layout direction, wires the list, refresh and login controls in
 * config, and then asks the model to load. Each cvData emission gets fixed trailing rows before it
 * is submitted, and both observers pass through updateCvState, which sets the status text, the
 * refresh spinner and a ConversationLoadEvent. The EventBus handlers log the IM in again, reload
 * or empty the model when login, IM type or a Weibo refresh request changes.
 */
package com.lorrelix.social.weibo

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.IMLoginTypeChange
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.fragment.RtlSupport
import com.dorbetia.live.base.manager.UserTypeManager
import com.dorbetia.weibo.WeiboAccountManager
import com.lorrelix.social.GlobalRtlSupportUtil
import com.lorrelix.social.base.ext.gone
import com.lorrelix.social.base.ext.show
import com.lorrelix.social.base.ext.showGone
import com.lorrelix.social.event.RefreshConversationEvent
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.weibo.WeiboConversationViewModel.State
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK
import com.lorrelix.social.xjfad.databinding.SocialFragmentConversationBinding
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.ui.conversation.ConversationAdapter
import com.lorrelix.social.xjfad.ui.conversation.ConversationBean
import com.lorrelix.social.xjfad.ui.conversation.ConversationLoadEvent
import com.lorrelix.social.xjfad.ui.conversation.CvBaseFragment
import com.lorrelix.social.xjfad.ui.conversation.CvBeanClear
import com.lorrelix.social.xjfad.ui.conversation.CvBeanEmpty
import com.lorrelix.social.xjfad.ui.conversation.CvBeanImConversation
import com.lorrelix.social.xjfad.ui.conversation.CvBeanMessage
import com.lorrelix.social.xjfad.ui.conversation.CvBeanOperator
import com.lorrelix.social.xjfad.ui.conversation.CvBeanTitle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class WeiboConversationFragment : CvBaseFragment(), RtlSupport {

    private val model: WeiboConversationViewModel by viewModels()

    private lateinit var binding: SocialFragmentConversationBinding
    private lateinit var themeInflater: LayoutInflater
    /**
     * Nullable because it is created in config only once the view exists, so onResume uses a safe
     * call.
     */
    private var adapter: ConversationAdapter? = null

    override fun autoRtl(): Boolean {
        return super<RtlSupport>.autoRtl()
    }

    override fun getUserType(): UserType {
        return UserType.WEIBO
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Views inflated here and by the adapter, which config gives this same inflater, use
        // SocialAppThemeSupportRtl instead of the host activity's theme.
        themeInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                requireActivity(),
                R.style.SocialAppThemeSupportRtl
            )
        )
        binding = SocialFragmentConversationBinding.inflate(themeInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.layoutDirection = GlobalRtlSupportUtil.getLayoutDirection(autoRtl())
        config()
        // config runs first so the adapter and observers exist before the first load result can
        // arrive.
        model.initOrRetryOrRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates showNotification on every resume so the adapter's notification state
        // matches the current value.
        adapter?.updateNotify(showNotification())
    }

    private fun config() {
        adapter = ConversationAdapter(themeInflater, viewLifecycleOwner, model)
        binding.cvList.setHasFixedSize(true)
        binding.cvList.layoutManager = LinearLayoutManager(requireContext())
        binding.cvList.adapter = adapter
        // Pull-to-refresh reloads the model and, when a callback is set, also hands it the refresh
        // view.
        binding.refreshView.setOnRefreshListener {
            model.initOrRetryOrRefresh()
            SocialSDK.sirdaxCallback?.refreshOfficialPage(binding.refreshView)
        }
        binding.loginState.setOnClickListener {
            // When logged in to Weibo, a tap shows the spinner and reloads. Otherwise it asks the
            // callback for login and ignores the result lambda.
            if (WeiboAccountManager.isLogin) {
                binding.refreshView.isRefreshing = true
                model.initOrRetryOrRefresh()
            } else {
                SocialSDK.sirdaxCallback?.requestLogin(requireActivity()) { }
            }
        }
        IM.get().imStatusLiveData.observe(viewLifecycleOwner) {
            val loginStatus = it.first
            // Reloads only when the IM is logged in with a known connection status other than
            // DISCONNECTED. It also needs listState to be visible. The reload is posted to run
            // after the current UI work.
            if (loginStatus == LoginStatus.LOGIN &&
                it.second != ConnectionStatus.DISCONNECTED
                && it.second != null
            ) {
                if (binding.listState.isVisible) {
                    binding.listState.post {
                        model.initOrRetryOrRefresh()
                    }
                }
            }
        }
        // Rows are ordered as model items, then CvBeanClear, whatever addNotificationItem adds,
        // then CvBeanMessage and the Weibo operator row. For example, data [CvBeanTitle] has no
        // CvBeanImConversation, so CvBeanEmpty is also appended.
        model.cvData.observe(viewLifecycleOwner) { data ->
            val showData = data.toMutableList()
            showData.add(CvBeanClear())
            addNotificationItem(showData)

            showData.add(CvBeanMessage())
            showData.add(CvBeanOperator(getString(R.string.live2_social_chat_weibo_message)))

            if (!data.any { it is CvBeanImConversation }) {
                showData.add(CvBeanEmpty())
            }

            adapter?.submit(showData)

            // Both observers call updateCvState with the other's latest value, so state and data
            // combine whichever arrives first.
            updateCvState(model.cvState.value, data)
        }
        model.cvState.observe(viewLifecycleOwner) { state ->
            updateCvState(state, model.cvData.value)
        }
    }

    private fun updateCvState(state: State?, data: List<ConversationBean>?) {
        // While loading, the status text shows only when there is no data yet, and taps do
        // nothing.
        if (state == State.Loading) {
            binding.listState.showGone(data.isNullOrEmpty())
            binding.listState.setOnClickListener { }
            binding.listState.setText(R.string.social_loading)
            binding.listState.setOnClickListener { }
        } else if (state is State.Success) {
            // Success with exactly one item that is a CvBeanTitle means no conversations, so the
            // empty-chat tip is shown.
            if (data?.size == 1 && data[0] is CvBeanTitle) {
                binding.listState.show()
                binding.listState.setText(R.string.social_conversation_empty_chat_tips)
            } else {
                binding.listState.gone()
            }
        } else if (state is State.Fail) {
            // A failure shows the retry text only when no data is loaded, and a tap reloads.
            binding.listState.showGone(data.isNullOrEmpty())
            binding.listState.setText(R.string.social_load_failed_click_retry)
            binding.listState.setOnClickListener {
                model.initOrRetryOrRefresh()
            }
        }
        // Posted on every update, with the flag true only while loading.
        EventBus.getDefault().post(ConversationLoadEvent(state == State.Loading))
        // When not logged in, the spinner stays on and pull-to-refresh is disabled.
        binding.refreshView.isRefreshing = !model.isLogin() || state == State.Loading
        binding.refreshView.isEnabled = model.isLogin()
        // loginState is hidden after every state update.
        binding.loginState.showGone(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoUpdateEvent) {
        // On login, the IM is logged in for WEIBO and the list reloads. On logout, the model is
        // emptied.
        if (DataJavaModule.isLogin()) {
            // 登录微博聊天
            IM.loginIM(getUserType(), false)
            model.initOrRetryOrRefresh()
        } else {
            // 退出登录
            model.updateToEmpty()
        }
    }

    /**
     * live im flag 发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMLoginTypeChange(event: IMLoginTypeChange) {
        // Logs the IM in as WEIBO only when the current type from UserTypeManager is something
        // else.
        if (getUserType() != UserTypeManager.getType()) {
            IM.loginIM(getUserType(), false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshConversationEvent(event: RefreshConversationEvent) {
        // Refresh requests for other user types are ignored.
        if (event.type != UserType.WEIBO) return
        binding.refreshView.isRefreshing = true
        model.initOrRetryOrRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(): WeiboConversationFragment {
            // The fragment takes no arguments, so an empty bundle is attached.
            val args = Bundle()
            val fragment = WeiboConversationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
