/*
 * create stores the room id and text in the arguments, and onCreateView builds one centered
 * TextView from them, so the dialog must be made through create or given those arguments, else
 * requireArguments throws.
 */
package com.dorbetia.million

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorbetia.live.base.widget.dialog.BaseDialogFragment

/** The car parked in a room: what the room's park-car view was tapped on. */
class LiveParkCarDialog : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            id = R.id.park_car_text
            gravity = Gravity.CENTER
            // The padding is in raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            // A missing text becomes empty and a missing room id reads as 0.
            text = getString(R.string.park_car, requireArguments().getString(KEY_DATA).orEmpty(),
                requireArguments().getInt(KEY_ROOM_ID))
        }

    companion object {
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_DATA = "data"

        fun create(roomId: Int, data: String) = LiveParkCarDialog().apply {
            arguments = Bundle().apply { putInt(KEY_ROOM_ID, roomId); putString(KEY_DATA, data) }
        }
    }
}
