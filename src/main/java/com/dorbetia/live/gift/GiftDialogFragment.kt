/*
 * A bottom sheet shows the room's gifts in a four-column grid, along with the picked gift's
 * description line. On open it asks GiftPanelApi for the room's gifts when
 * forceQueryByRoomNextOpen is set or GiftDAO holds none; otherwise it reuses the stored gifts. A
 * successful answer stores the gifts and their descriptions and clears the flag. showGifts then
 * selects a gift, and select redraws the highlight and shows or hides the description.
 * Descriptions live in a companion map, so every panel shares them and they outlive any one panel.
 */
package com.dorbetia.live.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.widget.dialog.BaseBottomDialogFragment
import com.dorbetia.live.bean.gift.Gift
import com.dorbetia.live.bean.gift.GiftDescItem
import com.dorbetia.live.dao.GiftDAO
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

/** The room's gifts with their description lines. */
class RoomGifts(val gifts: List<Gift> = emptyList(), val descs: List<GiftDescItem> = emptyList())

/**
 * A Retrofit interface for the room's gift list; the suspend call runs in the view lifecycle's
 * coroutine scope.
 */
interface GiftPanelApi {
    @GET("api/live/gift/room/")
    suspend fun roomGifts(@Query("room_id") roomId: Int): RoomGifts
}

/**
 * The room's gift panel: the room's gifts (asked of the server at the first open, and again after
 * the gift list changed), the picked gift and its description line.
 */
class GiftDialogFragment : BaseBottomDialogFragment() {
    private val giftDAO = GiftDAO()
    private val adapter = GiftAdapter()
    /**
     * Read by the grid's bind to mark the selected cell, and by the debug long-press.
     */
    var currentGift: Gift? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_gift_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_gift).also {
            it.layoutManager = GridLayoutManager(it.context, 4)
            it.adapter = adapter
        }
        if (DevConstants.DEBUG) {
            // In debug builds only, a long press on the description opens a debug dialog for the
            // picked gift.
            view.findViewById<View>(R.id.gift_desc_view).setOnLongClickListener {
                currentGift?.let { gift -> GiftDialogFragmentDebugDialog.Builder(it.context, gift, this).show() }
                true
            }
        }
        // Example: a first open with an empty DAO queries the server, and a later open reuses the
        // DAO unless the flag was set in between.
        if (forceQueryByRoomNextOpen || giftDAO.all.isEmpty()) queryByRoom() else showGifts(giftDAO.all)
    }

    private fun queryByRoom() {
        val roomId = arguments?.getInt(KEY_ROOM_ID) ?: 0
        // The request is tied to the view's lifecycle, so it is cancelled if the view goes away
        // before the answer arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching routes a network or parse failure to onFailure, which only logs, so the
            // grid stays as it was.
            runCatching { ZvodRetrofit().proxy(GiftPanelApi::class.java).roomGifts(roomId) }
                .onSuccess {
                    forceQueryByRoomNextOpen = false
                    giftDAO.put(it.gifts)
                    // Descriptions are merged by gift id, so an id missing from this answer keeps
                    // its older line.
                    it.descs.forEach { d -> descs[d.giftId] = d }
                    showGifts(it.gifts)
                }
                .onFailure { L.error(TAG, "room gifts $roomId: ${it.message}") }
        }
    }

    private fun showGifts(gifts: List<Gift>) {
        adapter.gifts = gifts
        adapter.notifyDataSetChanged()
        // If no gift has the wanted id, for instance the default 0, the first gift is picked; an
        // empty list selects nothing.
        val wanted = arguments?.getInt(KEY_GIFT_ID) ?: 0
        (gifts.firstOrNull { it.id == wanted } ?: gifts.firstOrNull())?.let { select(it) }
    }

    /** Picks [gift]: its description line shows, if it has one. */
    fun select(gift: Gift) {
        currentGift = gift
        // Rebinds every cell so the old highlight clears and the new one shows.
        adapter.notifyDataSetChanged()
        val item = descs[gift.id]
        // A gift without a description hides the line rather than leaving the previous gift's text
        // in place.
        if (item != null) showGiftDescView(gift, item) else view?.findViewById<View>(R.id.gift_desc_view)?.visibility = View.GONE
    }

    /** Shows [item] as the description line of [gift], while [gift] is the picked one. */
    fun showGiftDescView(gift: Gift, item: GiftDescItem) {
        // Ignores a call for a gift that is no longer the picked one.
        if (gift.id != currentGift?.id) return
        val descView = view?.findViewById<View>(R.id.gift_desc_view) ?: return
        descView.findViewById<TextView>(R.id.tv_gift_desc).text = item.text
        val icon = descView.findViewById<ImageView>(R.id.iv_gift_desc)
        // An empty icon URL hides the image and skips loading it.
        icon.visibility = if (item.icon.isEmpty()) View.GONE else View.VISIBLE
        if (item.icon.isNotEmpty()) Glide.with(icon).load(item.icon).into(icon)
        descView.visibility = View.VISIBLE
    }

    private inner class GiftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var gifts: List<Gift> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift_panel, parent, false)) {}

        override fun getItemCount(): Int = gifts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val gift = gifts[position]
            holder.itemView.findViewById<TextView>(R.id.tv_gift_name).text = gift.name
            holder.itemView.findViewById<TextView>(R.id.tv_gift_diamonds).text = gift.diamonds.toString()
            // The highlight follows currentGift by id, not by object identity.
            holder.itemView.isSelected = gift.id == currentGift?.id
            // Tapping a cell picks its gift.
            holder.itemView.setOnClickListener { select(gift) }
        }
    }

    companion object {
        const val TAG = "GiftDialogFragment"
        private const val KEY_ROOM_ID = "roomId"
        private const val KEY_GIFT_ID = "giftId"

        /** Set when the server changed the room gifts: the next open asks for them again. */
        @JvmStatic
        var forceQueryByRoomNextOpen = false

        /** The description lines of the gifts, by gift id. */
        private val descs = mutableMapOf<Int, GiftDescItem>()

        fun newInstance(roomId: Int, giftId: Int = 0) = GiftDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ROOM_ID, roomId)
                putInt(KEY_GIFT_ID, giftId)
            }
        }
    }
}
