package com.dorbetia.live.base.widget.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar
import java.util.Locale

/**
 * A birthday picker: the chosen day goes to the listener as "yyyy-MM-dd", with the age it gives
 * today and the chosen Calendar.
 */
class BirthdayWindow : DialogFragment() {
    private var year = 2000
    private var month = 0
    private var day = 1
    private var listener: ((birthday: String, age: Int, date: Calendar) -> Unit)? = null

    fun setOnDataSelectListener(listener: (birthday: String, age: Int, date: Calendar) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, y, m, d -> select(y, m, d) }, year, month, day)

    /** Takes [year]-[month] (0-based)-[day] as the chosen birthday. */
    fun select(year: Int, month: Int, day: Int) {
        val date = Calendar.getInstance().apply { clear(); set(year, month, day) }
        val today = Calendar.getInstance()
        var age = today[Calendar.YEAR] - year
        if (today[Calendar.MONTH] < month || (today[Calendar.MONTH] == month && today[Calendar.DAY_OF_MONTH] < day)) age--
        listener?.invoke(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day), age, date)
    }

    fun show(fm: FragmentManager) = show(fm, "BirthdayWindow")

    companion object {
        /** A picker opened on [year]-[month] (1-based, as in "yyyy-MM-dd")-[day]. */
        @JvmStatic
        fun create(year: Int, month: Int, day: Int): BirthdayWindow = BirthdayWindow().also {
            it.year = year
            it.month = month - 1
            it.day = day
        }
    }
}
