/*
 * Shows a bottom dialog that loads one party room's configuration, lists four on/off settings, and
 * sends each toggle to the view model with the room id. show() stores the room id in the arguments
 * and onCreate reads it back. When the view is created, request() shows the spinner and asks the
 * view model for the config. observe() hides the spinner on a result or an error; a result becomes
 * four rows in the adapter. Each row's switch first passes an 800 ms per-type throttle in
 * SettingVH, then reaches onItemCheckChanged through Listener.
 */
package com.dorbetia.live.party.dialog

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.live.lifecycle.DefaultObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.LineItemDecoration
import com.dorbetia.live.base.utils.getColor
import com.dorbetia.live.base.utils.getScreenHeight
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.base.zpbaseui.widget.CommonRegularOptionItemView
import com.dorbetia.live.databinding.DialogPartySettingsBinding
import com.dorbetia.live.databinding.ItemPartySettingBinding
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.party.bean.LiveRoomPartyConfig
import com.dorbetia.live.party.viewmodel.PartyModeViewModel

class PartySettingsDialog: FullScreenDialogFragment() {
    private val partyViewModel by viewModels<PartyModeViewModel>()

    /**
     * 房间ID
     */
    private var roomId: Int = 0

    /**
     * Casts the base class's mBinding to the type that onViewBinding inflates, so it is only
     * usable once that binding exists.
     */
    private val binding: DialogPartySettingsBinding
        get() = mBinding as DialogPartySettingsBinding

    /**
     * Routes row toggles from the static holder classes back to this fragment's
     * onItemCheckChanged.
     */
    private val listener = object: Listener {
        override fun onItemCheckChanged(item: SettingItem, isCheck: Boolean) {
            this@PartySettingsDialog.onItemCheckChanged(item = item, isCheck = isCheck)
        }
    }
    /**
     * Must be declared after listener: property initializers run in order, so an earlier position
     * would hand the adapter a null listener.
     */
    private val adapter = SettingsAdapter(listener)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            roomId = it.getInt(KEY_ROOM_ID, 0)
        }
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return DialogPartySettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        request()
    }

    override fun initView() {
        val binding = binding
        setGravity(Gravity.BOTTOM)
        setTitle(R.string.live2_party_mode_settings)

        binding.recyclerView.setHasFixedSize(true)

        // Limit the list height to 60% of the screen minus the navigation bar
        binding.recyclerView.layoutManager = object: LinearLayoutManager(context) {
            override fun setMeasuredDimension(
                childrenBounds: Rect,
                wSpec: Int,
                hSpec: Int
            ) {
                // For example, a 2000 px screen with a 120 px navigation bar gives 1200 - 120 =
                // 1080 px as the AT_MOST cap. Shorter content keeps its own height. The float is
                // truncated by toInt().
                val height = getScreenHeight() * 0.6F
                super.setMeasuredDimension(childrenBounds, wSpec,
                    View.MeasureSpec.makeMeasureSpec((height -
                            (zPNavigationBar?.height ?: 0)).toInt(), View.MeasureSpec.AT_MOST)
                )
            }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            LineItemDecoration(0.5.getDp(),
                getColor(R.color.black_tran_006), 0, 0, 0, true, false)
        )
    }

    /**
     * Picks the view model setter by the row's Type and passes the fragment's roomId. The
     * SettingItem's own on flag is not changed here.
     */
    private fun onItemCheckChanged(item: SettingItem, isCheck: Boolean) {
        when (item.type) {
            Type.SeatNeedConfirm -> {
                partyViewModel.setRoomSeatNeedConfirm(roomId, isCheck)
            }
            Type.AllowOpenCamera -> {
                partyViewModel.setRoomAllowOpenCamera(roomId, isCheck)
            }
            Type.AllowManager -> {
                partyViewModel.setRoomAllowManager(roomId, isCheck)
            }
            Type.ReceiveGift -> {
                partyViewModel.setRoomAllowReceiveGift(roomId, isCheck)
            }
        }
    }

    /**
     * Both the value and error streams hide the spinner. After an error the list keeps whatever
     * rows it had, which is none on the first load.
     */
    override fun observe() {
        partyViewModel.getConfigLiveData.observe(viewLifecycleOwner, DefaultObserver<LiveRoomPartyConfig> {
            binding.loading.visibility = View.GONE
            initData(it)
        })
        partyViewModel.getConfigLiveData.errorLiveData
            .observe(viewLifecycleOwner, DefaultObserver<Throwable> {
            binding.loading.visibility = View.GONE
        })
    }

    /**
     * Builds the rows in a fixed order, each starting from its config flag. It replaces the
     * adapter's whole list, so every config emission redraws all four rows.
     */
    private fun initData(config: LiveRoomPartyConfig) {
        val items: MutableList<SettingItem> = ArrayList()
        items.add(SettingItem(Type.SeatNeedConfirm,
            getString(R.string.live2_party_seat_need_confirm),
            getString(R.string.live2_party_seat_need_confirm_desc),
            config.seatNeedConfirm))
        items.add(SettingItem(Type.AllowOpenCamera,
            getString(R.string.live2_party_allow_open_camera),
            getString(R.string.live2_party_allow_open_camera_desc),
            config.allowOpenCamera))
        items.add(SettingItem(Type.AllowManager,
            getString(R.string.live2_party_allow_manager),
            getString(R.string.live2_party_allow_manager_desc),
            config.allowManager))
        items.add(SettingItem(Type.ReceiveGift,
            getString(R.string.live2_party_allow_receive_gift),
            getString(R.string.live2_party_allow_receive_gift_desc),
            config.allowReceiveGift))
        adapter.setItems(items)
    }

    /**
     * Shows the spinner before the call, so it stays visible until one of the observers in
     * observe() hides it.
     */
    private fun request() {
        binding.loading.visibility = View.VISIBLE
        partyViewModel.getPartyRoomConfig(roomId)
    }

    override fun bindListener() {

    }

    companion object {
        private const val TAG = "PartySettingsDialog"
        private const val KEY_ROOM_ID = "key_room_id"

        /**
         * Shows the dialog under TAG, building a fresh instance with the room id in its arguments
         * on each call.
         */
        fun show(fm: FragmentManager, roomId: Int) {
            PartySettingsDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_ROOM_ID, roomId)
                }
            }.showAllowingStateLoss(fm, TAG)
        }
    }

    private interface Listener {
        fun onItemCheckChanged(item: SettingItem, isCheck: Boolean)
    }

    /**
     * Holds one row; the check listener and the throttle are installed once per holder and then
     * read whichever item was bound last.
     */
    private class SettingVH(val binding: ItemPartySettingBinding, private val listener: Listener) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first bind; both callbacks do nothing while it is null.
         */
        private var item: SettingItem? = null
        /**
         * Keyed by Type and owned by this holder, so the throttle is per holder, not shared across
         * rows. A recycled holder keeps the times of types it showed before.
         */
        private val timeMap: MutableMap<Type, Long> = ArrayMap()

        init {
            binding.optionItemView.setOnCheckedListener(object : CommonRegularOptionItemView.OnCheckedListener {
                override fun onChecked(isChecked: Boolean) {
                    if (item != null) {
                        listener.onItemCheckChanged(item!!, isChecked)
                    }
                }
            })
            // Blocks toggling the same setting again within 800 ms
            binding.optionItemView.setInlineInterceptListener {
                if (item != null) {
                    // A type never toggled reads 0, so the first tap passes and records its time.
                    // With a recorded time of 10000, a tap at 10500 gives 500 < 800 and is
                    // blocked; a tap at 10900 passes. A blocked tap does not update the stored
                    // time.
                    val timeStamp = timeMap[item!!.type] ?: 0L
                    val now = SystemClock.elapsedRealtime()
                    if (now - timeStamp < 800L) {
                        toast(R.string.live2_do_not_operate_frequently)
                        return@setInlineInterceptListener true
                    } else {
                        timeMap[item!!.type] = now
                    }
                }
                // Returning false lets the switch change and reach onChecked; true above swallows
                // the tap.
                return@setInlineInterceptListener false
            }
        }

        fun bind(item: SettingItem) {
            binding.apply {
                // The row is stored before the view is updated, so a check callback during this
                // bind refers to the new row.
                this@SettingVH.item = item
                optionItemView.title(item.title).subtitle(item.desc).styleCheck().setCheck(item.on)
            }
        }
    }

    private class SettingItem(val type: Type, val title: String, val desc: String, var on: Boolean)

    private class SettingsAdapter(private val listener: Listener) : RecyclerView.Adapter<SettingVH>() {
        private val items : MutableList<SettingItem> = mutableListOf()

        /**
         * Copies the given rows into its own list and then rebinds every row.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: List<SettingItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingVH {
            return SettingVH(
                ItemPartySettingBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener,
            )
        }

        override fun onBindViewHolder(holder: SettingVH, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Identifies each setting; it drives the dispatch in onItemCheckChanged and keys the throttle
     * map in SettingVH.
     */
    enum class Type {
        SeatNeedConfirm,
        AllowOpenCamera,
        AllowManager,
        ReceiveGift,
    }
}
