/*
 * Loads the conversation list for the list page. Each call cancels the previous load and publishes
 * Loading, then fills cvData with a title row followed by the IM conversations and publishes
 * Success, or publishes Fail with the error. When logged out it skips the load and publishes an
 * empty list as Success.
 */
package com.lorrelix.social.weibo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.dao.DataJavaModule
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.ui.conversation.ConversationBean
import com.lorrelix.social.xjfad.ui.conversation.CvBeanImConversation
import com.lorrelix.social.xjfad.ui.conversation.CvBeanTitle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The Weibo conversation list: a title row, then the IM server's conversations, newest first. */
class WeiboConversationViewModel : ViewModel() {
    sealed class State {
        object Loading : State()
        object Success : State()
        class Fail(val error: Throwable) : State()
    }

    val cvData = MutableLiveData<List<ConversationBean>>()
    val cvState = MutableLiveData<State>()

    /** The load in flight: a new one replaces it, so an older answer can't overwrite a newer list. */
    private var loadJob: Job? = null

    fun isLogin() = DataJavaModule.isLogin()

    fun initOrRetryOrRefresh() {
        if (!isLogin()) return updateToEmpty()
        cvState.value = State.Loading
        // Cancelled before the new launch, so only the newest load writes to cvData.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val list = IM.get().loadConversations().map { CvBeanImConversation.fromJson(it) }
                cvData.value = listOf<ConversationBean>(CvBeanTitle()) + list
                cvState.value = State.Success
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a newer one, or by the cleared scope, ends
                // quietly instead of showing as Fail.
                throw e
            } catch (e: Exception) {
                cvState.value = State.Fail(e)
            }
        }
    }

    fun updateToEmpty() {
        loadJob?.cancel()
        cvData.value = emptyList()
        cvState.value = State.Success
    }
}
