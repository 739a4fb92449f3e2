package com.dorbetia.live.base.area

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The area picker: the chosen area goes to the callback as "country|province|city".
 */
class SelectAreaDialog : DialogFragment() {
    private var onSelect: (String) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is not kept in the fragment's state: one that the system recreates closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(AREAS.map { it.replace("|", " ") }.toTypedArray()) { _, which -> onSelect(AREAS[which]) }
            .create()

    companion object {
        private val AREAS = listOf("China|Beijing|Beijing", "China|Xinjiang|Urumqi", "Kazakhstan|Almaty|Almaty", "Russia|Moscow|Moscow")

        @JvmStatic
        fun show(fm: FragmentManager, from: String, onSelect: (String) -> Unit): SelectAreaDialog =
            SelectAreaDialog().also {
                it.onSelect = onSelect
                it.show(fm, from)
            }
    }
}
