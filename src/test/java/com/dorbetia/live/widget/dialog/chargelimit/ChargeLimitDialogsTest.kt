/*
 * Checks how `ChargeLimitHelper.open` maps server limit codes to `ChargeLimitDialog` subclasses.
 * It also runs the phone-check dialog through sending an SMS code and entering a wrong code and
 * then the right one, against the pay routes of BackendStub. Each test stores the activity
 * controller so `tearDown` can destroy it. `tearDown` also resets the RxJava error handler that
 * one test installs. `shownDialog` runs pending main-looper work first, so a dialog that `open`
 * just added can be found by its tag.
 */
package com.dorbetia.live.widget.dialog.chargelimit

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import backend.BackendStub
import backend.PayRoutes
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.utils.ChargeLimitHelper
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargeLimitDialogsTest {
    /**
     * Stored as "authPhone" in MMKV, and the phone-check dialog must prefill its phone field with
     * it.
     */
    private val phone = "13800138000"

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Nullable so `tearDown` does not fail if a test stops before building its activity.
     */
    private var controller: ActivityController<AppCompatActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // Passing null clears the handler installed by the countdown test, so other tests get
        // RxJava's default error handling back.
        RxJavaPlugins.setErrorHandler(null)
    }

    /**
     * Same polling as elsewhere: up to 5 s of wall time in rounds of 10 ms looper idle and 5 ms
     * sleep, with a final assert that fails on timeout.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(cond())
    }

    private fun shownDialog(activity: AppCompatActivity): DialogFragment? {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("ChargeLimitDialog") as? DialogFragment
    }

    @Test
    fun phoneCheckSendsCodeAndLiftsTheLimitOnlyWithTheRightCode() {
        MMKVUtils.getInstance().put("authPhone", phone)
        // Puts the server-side limit into the half-consume state. Only the right code should bring
        // it back to 0.
        PayRoutes.limit(BackendStub).code = ChargeLimitHelper.CODE_CONSUME_HALF
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { controller = it }.setup().get()
        assertTrue(ChargeLimitHelper.open(activity, ChargeLimitHelper.CODE_CONSUME_HALF, "verify your phone"))
        val dialog = shownDialog(activity) as ConsumeHalfChargeLimitDialog
        val root = dialog.requireView()
        assertEquals("verify your phone", root.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        assertEquals(phone, root.findViewById<EditText>(R.id.et_phone)!!.text.toString())

        val send = root.findViewById<TextView>(R.id.bt_send_code)!!
        send.performClick()
        val codes = PayRoutes.smsCodes(BackendStub)
        // The send counts as done once the backend has recorded a code for this phone and the
        // button has turned disabled.
        until { codes[phone] != null && !send.isEnabled }

        val code = codes[phone]!!
        // Chooses whichever of two fixed codes differs from the real one, so the wrong entry is
        // guaranteed wrong.
        val wrong = if (code == "111111") "222222" else "111111"
        val etCode = root.findViewById<EditText>(R.id.et_code)!!
        etCode.setText(wrong)
        // A wrong code must clear the field, leave the dialog up and leave the server limit
        // unchanged.
        until { etCode.text.isEmpty() }
        assertTrue(dialog.isAdded)
        assertEquals(ChargeLimitHelper.CODE_CONSUME_HALF, PayRoutes.limit(BackendStub).code)

        etCode.setText(code)
        until { !dialog.isAdded }
        // The right code lifts the limit on the server (code 0) and closes the dialog.
        assertEquals(0, PayRoutes.limit(BackendStub).code)
    }

    @Test
    fun eachLimitCodeOpensItsDialogAndOtherCodesNone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { controller = it }.setup().get()
        // A code outside the limit set makes `open` return false and add no dialog.
        assertFalse(ChargeLimitHelper.open(activity, 500, "server error"))
        assertNull(shownDialog(activity))
        val expected = mapOf(
            ChargeLimitHelper.CODE_ADULT to AdultChargeLimitDialog::class.java,
            ChargeLimitHelper.CODE_REAL_NAME to RealNameChargeLimitDialog::class.java,
            ChargeLimitHelper.CODE_CONSUME to ConsumeChargeLimitDialog::class.java,
        )
        // Each code must open its own dialog class, showing the message given to `open`. The
        // dialog is dismissed before the next code, so `shownDialog` finds the new one.
        for ((code, type) in expected) {
            assertTrue(ChargeLimitHelper.open(activity, code, "limit $code"))
            val dialog = shownDialog(activity)!!
            assertEquals(type, dialog.javaClass)
            assertEquals("limit $code", dialog.requireView().findViewById<TextView>(R.id.tv_content)!!.text.toString())
            dialog.dismiss()
        }
    }

    @Test
    fun closingThePhoneCheckWhileItCountsDownDoesNotCrash() {
        val errors = mutableListOf<Throwable>()
        // Collects the errors that RxJava routes to the global handler, so an error from a
        // countdown outliving its dialog shows up in the list instead of being lost.
        RxJavaPlugins.setErrorHandler { errors += it }
        MMKVUtils.getInstance().put("authPhone", phone)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { controller = it }.setup().get()
        ChargeLimitHelper.open(activity, ChargeLimitHelper.CODE_CONSUME_HALF, "verify your phone")
        val dialog = shownDialog(activity)!!
        val send = dialog.requireView().findViewById<TextView>(R.id.bt_send_code)!!
        send.performClick()
        // "60S" shows the countdown has started when the dialog is cancelled.
        until { send.text.toString() == "60S" }
        dialog.requireView().findViewById<TextView>(R.id.tv_cancel)!!.performClick()
        // Keeps the looper running for 1.5 s after closing, long enough for more countdown ticks
        // to fire if the countdown were still running.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertFalse(dialog.isAdded)
        assertEquals(listOf<Throwable>(), errors)
    }
}
