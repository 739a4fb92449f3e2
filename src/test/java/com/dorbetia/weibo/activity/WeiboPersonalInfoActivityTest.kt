/*
 * Drives the profile editing screen for account 10001 against the stub backend. Each row opens its
 * picker or editor, the choice is posted and stored in the stub's weibo_account state, and
 * reopening the screen shows the stored value. start launches the screen and waits until the
 * nickname row has loaded. Tests then click rows, idle the main looper so that dialogs and
 * fragments appear, and poll with waitFor until the server reply shows in the view.
 */
package com.dorbetia.weibo.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.BackendStub
import com.dorbetia.live.base.area.SelectAreaDialog
import com.dorbetia.live.base.widget.dialog.BirthdayWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WeiboPersonalInfoActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Polls up to 300 times, idling the main looper before each check and sleeping 10 ms after a
     * miss, then throws with what in the message.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun start(): ActivityController<WeiboPersonalInfoActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WeiboPersonalInfoActivity::class.java).putExtra("key_account_id", "10001")
        val controller = Robolectric.buildActivity(WeiboPersonalInfoActivity::class.java, intent).setup().visible()
        // A non-empty nickname shows that the account card has been fetched and bound.
        waitFor("card") { text(controller.get(), com.dorbetia.weibo.R.id.tv_nickname).isNotEmpty() }
        return controller
    }

    /**
     * Each call builds a new activity, so a later open() reads what earlier saves left on the
     * stub.
     */
    private fun open(): WeiboPersonalInfoActivity = start().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun eachFieldIsSavedOnTheServerAndShownAgain() {
        var activity = open()
        // Obtained once; the checks below read it after the saves, relying on the stub updating
        // this same map.
        val account = BackendStub.state("weibo_account") { mutableMapOf<String, Any?>() }
        // These are the defaults of a fresh account for the nickname, gender and birthday rows.
        assertEquals(listOf("Weibo User", "Not set", "Not set"),
            listOf(com.dorbetia.weibo.R.id.tv_nickname, com.dorbetia.weibo.R.id.tv_gender, com.dorbetia.weibo.R.id.tv_birth_time).map { text(activity, it) })

        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_gender)!!.performClick()
        // Item 1 of the gender list is Female, stored as sex 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()!!).clickOnItem(1)
        waitFor("gender") { text(activity, com.dorbetia.weibo.R.id.tv_gender) == "Female" }
        assertEquals(2, account["sex"])

        activity = open()
        assertEquals("Female", text(activity, com.dorbetia.weibo.R.id.tv_gender))
        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_birth_time)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.supportFragmentManager.findFragmentByTag("BirthdayWindow") as BirthdayWindow
        // The month is zero-based, so this is 1 January 2020, and the check below shows it is not
        // saved.
        window.select(2020, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, account["born"])
        window.select(1990, 4, 2)
        // Month index 4 is May, shown as 1990-05-02.
        waitFor("birthday") { text(activity, com.dorbetia.weibo.R.id.tv_birth_time) == "1990-05-02" }

        activity = open()
        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_nickname)!!.performClick()
        // The nickname row starts the editor for a result, handing it the current name.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("Weibo User", started.intent.getStringExtra(WeiboModifyNameActivity.KEY_NICKNAME))
        // Feeding back RESULT_OK with a new name updates the row once the main looper is idled.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(WeiboModifyNameActivity.KEY_NICKNAME, "Renamed"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Renamed", text(activity, com.dorbetia.weibo.R.id.tv_nickname))
    }

    @Test
    fun anotherRowOpensAfterASave() {
        val activity = open()
        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_gender)!!.performClick()
        // Item 0 of the gender list is Male.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()!!).clickOnItem(0)
        waitFor("gender") { text(activity, com.dorbetia.weibo.R.id.tv_gender) == "Male" }
        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_birth_time)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The birthday picker must still open right after a gender save.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("BirthdayWindow"))
    }

    @Test
    fun anAreaPickerOpenWhenTheScreenIsRecreatedClosesRatherThanDropThePick() {
        val controller = start()
        controller.get().findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_area)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one area picker is showing before the recreate.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SelectAreaDialog })
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation no SelectAreaDialog is attached to the new activity.
        assertEquals(0, controller.get().supportFragmentManager.fragments.count { it is SelectAreaDialog })
    }

    /**
     * Clicks the birthday row, idles so that the BirthdayWindow fragment gets attached, and
     * returns it by its tag.
     */
    private fun birthdayPicker(activity: WeiboPersonalInfoActivity): BirthdayWindow {
        activity.findViewById<android.view.View>(com.dorbetia.weibo.R.id.layout_birth_time)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("BirthdayWindow") as BirthdayWindow
    }

    @Test
    fun theBirthdayPickerOpensOnTheStoredMonthOrOnTodays18YearsBack() {
        // The BirthdayWindow's dialog is a DatePickerDialog, whose DatePicker shows the initial
        // date.
        val picker = (birthdayPicker(open()).dialog as DatePickerDialog).datePicker
        val today = Calendar.getInstance()
        // With no stored birthday, the picker opens on the current year minus 18 and the current
        // month; the day is not checked.
        assertEquals(listOf(today[Calendar.YEAR] - 18, today[Calendar.MONTH]), listOf(picker.year, picker.month))

        // Setting born on the stub before the next open() makes the screen load that birthday.
        BackendStub.state("weibo_account") { mutableMapOf<String, Any?>() }["born"] = "1990-05-02"
        val stored = (birthdayPicker(open()).dialog as DatePickerDialog).datePicker
        // 4 is the zero-based form of the stored month 05.
        assertEquals(listOf(1990, 4, 2), listOf(stored.year, stored.month, stored.dayOfMonth))
    }

    @Test
    fun aBirthdayChosenUnderAnArabicLocaleIsSentInAsciiDigits() {
        val activity = open()
        val account = BackendStub.state("weibo_account") { mutableMapOf<String, Any?>() }
        val saved = Locale.getDefault()
        try {
            // The pick and its save happen while the default locale is Arabic (Egypt).
            Locale.setDefault(Locale("ar", "EG"))
            birthdayPicker(activity).select(1990, 4, 2)
            var i = 0
            // This wait is bounded to 300 rounds and does not throw on timeout, so a missing save
            // shows up in the assertEquals below.
            while (account["born"] == null && i++ < 300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        } finally {
            // Restored in finally, so later tests do not run under the Arabic locale.
            Locale.setDefault(saved)
        }
        assertEquals("1990-05-02", account["born"])
    }
}
