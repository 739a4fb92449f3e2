/*
 * Builds the streamer's call and PK panels as rows of a SimpleListDialog. S2sCallApi's two
 * endpoints feed S2sCallableListDialog: initView fetches the first page of callable streamers for
 * the stored mode and keyword, adds one row per streamer, and a row click posts the call. A
 * success dismisses the panel, and a failure shows a toast. SearchCallableDialog only fills the
 * same protected fields. PkAcceptDialog and PkBeautySelectDialog receive their data through create
 * or show before initView reads it, then report the choice to the shared StreamerCallViewModel or
 * to a listener.
 */
package com.dorbetia.live.push.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.bean.propertymap.FaceBeautifyItem
import com.dorbetia.live.push.viewmodel.StreamerCallViewModel
import com.dorbetia.network.api.LiveCallModeEnum
import com.dorbetia.resource.R
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.launch
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The streamers that this streamer may call (s2s), and the call. */
interface S2sCallApi {
    /**
     * One page of callable streamers; the JSON key has_more maps to hasMore.
     */
    class Page(val items: List<CallTargetItem> = emptyList(), @SerializedName("has_more") val hasMore: Boolean = false)

    /**
     * mode carries LiveCallModeEnum.value, and keyword may be empty when no search was typed.
     */
    @GET("/api/live/call/s2s/callable/")
    suspend fun callable(@Query("mode") mode: Int, @Query("keyword") keyword: String, @Query("offset") offset: Int): Page

    /**
     * FormUrlEncoded is required for the Field parameters; the raw JsonElement answer is not read,
     * since only a call that does not throw counts as success.
     */
    @FormUrlEncoded
    @POST("/api/live/call/s2s/call/")
    suspend fun call(@Field("account_id") accountId: String, @Field("mode") mode: Int): JsonElement
}

/** A PK invitation of another streamer of the call: accept or refuse. */
class PkAcceptDialog : SimpleListDialog() {
    private var ttl = 0
    private var nickname = ""
    /**
     * Kept in seconds; initView shows whole minutes by integer division, so 300 gives "5min" and
     * 90 gives "1min".
     */
    private var duration = 0L
    /**
     * Every listener runs on each dismiss, whether a button closed the dialog or something else
     * did.
     */
    private val dismissListeners = mutableListOf<() -> Unit>()
    private val callViewModel: StreamerCallViewModel by activityViewModels()

    fun addOnDismissListener(action: () -> Unit) {
        dismissListeners += action
    }

    override fun initView() {
        addRow("$nickname PK ${duration / 60}min (${ttl}s)")
        addRow(getString(R.string.live_push_accept)) {
            // Accepting passes false to acceptPk, and refusing passes true.
            callViewModel.acceptPk(false)
            dismissAllowingStateLoss()
        }
        addRow(getString(R.string.live_push_refuse)) {
            callViewModel.acceptPk(true)
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super, so the fragment's own dismiss handling finishes before the listeners.
        dismissListeners.forEach { it() }
    }

    companion object {
        /**
         * Only ttl, nickname and duration are stored for the title row.
         */
        fun create(
            ttl: Int, icon: String, nickname: String, callMode: LiveCallModeEnum, duration: Long,
            headdress: String, headdressExpireAt: Long,
        ) = PkAcceptDialog().also {
            it.ttl = ttl
            it.nickname = nickname
            it.duration = duration
        }
    }
}

/** The PK's beautify stickers: the chosen one's id goes back. */
class PkBeautySelectDialog : SimpleListDialog() {
    private var items: List<FaceBeautifyItem> = emptyList()
    private var onSelect: ((Int) -> Unit)? = null

    fun setSelectBeautifyListener(action: (Int) -> Unit) {
        onSelect = action
    }

    /**
     * False before the first show, because dialog is null until then.
     */
    fun showing(): Boolean = dialog?.isShowing == true

    /**
     * The list is stored before showing, because initView builds its rows from items.
     */
    fun show(fm: FragmentManager, list: List<FaceBeautifyItem>, duration: Long) {
        items = list
        showAllowingStateLoss(fm, "PkBeautySelectDialog")
    }

    override fun initView() {
        items.forEach { item ->
            addRow(item.name) {
                // The sticker's id goes to the listener, if one is set, and the dialog then
                // closes.
                onSelect?.invoke(item.id)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        fun newInstance(roomId: Int) = PkBeautySelectDialog()
    }
}

/** The streamers to call, from the server (a search narrows them by [keyword]); a row calls one. */
open class S2sCallableListDialog : SimpleListDialog() {
    /**
     * Protected so SearchCallableDialog can set these fields before its view is built.
     */
    protected var callModeEnum = LiveCallModeEnum.MODE_TWO
    protected var callRoomId = 0
    protected var showCloseLink = false
    protected var searchKeyword = ""
    private var onAvatarClick: ((CallTargetItem) -> Unit)? = null
    private var onCloseLink: (() -> Unit)? = null
    private var calledType: (() -> Int)? = null

    /** The streamers listed, as the server sent them. */
    var items: List<CallTargetItem> = emptyList()
        private set

    fun setGetStreamerCalledType(action: () -> Int) {
        calledType = action
    }

    fun setOnAvatarClickListener(action: (CallTargetItem) -> Unit) {
        onAvatarClick = action
    }

    fun setCloseLinkClickListener(action: () -> Unit) {
        onCloseLink = action
    }

    fun showS2sDialog(
        fm: FragmentManager, tag: String, forceRefresh: Boolean, isRookieSupport: Boolean,
        callModeEnum: LiveCallModeEnum, roomId: Int, showCloseLink: Boolean,
    ) {
        this.callModeEnum = callModeEnum
        this.callRoomId = roomId
        this.showCloseLink = showCloseLink
        showAllowingStateLoss(fm, tag)
    }

    override fun initView() {
        // The finish row comes first, and clicking it runs only the listener without dismissing
        // the dialog.
        if (showCloseLink) addRow(getString(R.string.live_push_call_finish)) { onCloseLink?.invoke() }
        // One proxy per initView, handed on to call so the same instance posts the call.
        val api = ZvodRetrofit().proxy(S2sCallApi::class.java)
        // Tied to the view's lifecycle, so the request is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only offset 0 is fetched; runCatching turns a network or parse failure into a toast.
            runCatching { api.callable(callModeEnum.value, searchKeyword, 0) }
                .onSuccess { page ->
                    items = page.items
                    // A click calls the streamer; a long click passes the item to the avatar
                    // listener and returns true, so it does not also trigger the click.
                    page.items.forEach { item ->
                        addRow(item.nickname) { call(api, item) }.setOnLongClickListener { onAvatarClick?.invoke(item); true }
                    }
                }
                .onFailure { Toasty.showShort(it.message) }
        }
    }

    private fun call(api: S2sCallApi, item: CallTargetItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            // On failure the dialog stays open, so the streamer can pick again.
            runCatching { api.call(item.id, callModeEnum.value) }
                .onSuccess { dismissAllowingStateLoss() }
                .onFailure { Toasty.showShort(it.message) }
        }
    }
}

/** The search of streamers to call. */
class SearchCallableDialog : S2sCallableListDialog() {
    /**
     * Sets the fields that initView reads, so it must be called before the view is built.
     */
    fun setCallModeEnum(mode: LiveCallModeEnum, showCloseLink: Boolean) {
        callModeEnum = mode
        this.showCloseLink = showCloseLink
    }

    fun setRoomId(roomId: Int) {
        this.callRoomId = roomId
    }

    /**
     * Sent as the keyword query of callable.
     */
    fun setKeyword(keyword: String) {
        this.searchKeyword = keyword
    }
}
