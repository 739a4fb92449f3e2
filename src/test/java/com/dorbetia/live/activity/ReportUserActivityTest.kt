/*
 * Tests the report-user screen. A chosen reason plus text is posted to ReportRoutes and a success
 * dialog closes the page. Attached photos are uploaded before the report. Text over 140 characters
 * is cut, and sending with no reason is refused. openReport calls ReportUserActivity.launch from a
 * plain host activity, builds the page from the captured intent and waits for the reason list.
 * waitUntil comes from LiveDetailActivityTest.kt.
 */
package com.dorbetia.live.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.ReportRoutes
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.UserType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportUserActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /** Opens the report page through its launch call, as a screen that reports a user does. */
    private fun openReport(): ReportUserActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ReportUserActivity.launch(host, "User u42", "u42", "live", UserType.LIVE, "chat")
        // The shadow holds the intent that launch started, so the page is built from exactly the
        // extras launch sets.
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(ReportUserActivity::class.java, intent).setup().get()
        // The reasons load asynchronously, so the page is returned only once the list has items.
        waitUntil { reasons(activity).adapter!!.itemCount > 0 }
        return activity
    }

    private fun reasons(a: Activity) = a.findViewById<RecyclerView>(R.id.report_type_list)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun aReasonAndTextAreSentAndTheSuccessDialogClosesThePage() {
        val activity = openReport()
        assertEquals("User u42", text(activity, R.id.report_user_nick_name))
        assertEquals(5, reasons(activity).adapter!!.itemCount)
        activity.findViewById<EditText>(R.id.other_content).setText("spam in the chat")
        // "spam in the chat" has 16 characters, hence "16/140".
        assertEquals("16/140", text(activity, R.id.other_content_text_num))
        // Picking the row at position 2 sends report_id "3".
        reasons(activity).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(activity.findViewById<View>(R.id.report_commit).isEnabled)
        activity.findViewById<View>(R.id.report_commit).performClick()
        waitUntil { ReportRoutes.reports(BackendStub).isNotEmpty() && ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        // single() also fails if more than one report was posted. Fields: account id "u42" from
        // launch, "3" for position 2, "live", the typed text, empty img_ids with no photo, and "1"
        // for UserType.LIVE.
        val report = ReportRoutes.reports(BackendStub).single()
        assertEquals(listOf("u42", "3", "live", "spam in the chat", "", "1"),
            listOf(report["account_id"], report["report_id"], report["where"], report["content"], report["img_ids"], report["user_type"]))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // A fixed 200 ms of idling gives the dialog's click time to finish the page.
        waitUntil(200) { false }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun photosAreUploadedUnderTheirTokensBeforeTheReport() {
        val activity = openReport()
        // Three bytes are enough for a file the adapter can upload.
        val file = File(activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        activity.uploadPhotoAdapter.addPhotoOrVideo(file.path, "image/png", "png")
        reasons(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.findViewById<View>(R.id.report_commit).performClick()
        // The upload has to finish before the report is sent, so the wait is longer.
        waitUntil(8000) { ReportRoutes.reports(BackendStub).isNotEmpty() }
        val ids = ReportRoutes.reports(BackendStub).single()["img_ids"]!!
        // The stored id contains "/files/" and ends with the file name plus "." plus the "png"
        // extension passed above, giving "shot.png.png".
        assertTrue(ids, ids.contains("/files/") && ids.endsWith("shot.png.png"))
        // The upload key starts with the URL-encoded "feedback/" prefix and is sent with the token
        // tk1.
        assertTrue(BackendStub.requests.any { it.startsWith("POST /api/qiniu/upload/?key=feedback%2F") && it.contains("token=tk1") })
    }

    @Test
    fun nothingChosenIsRefusedAndLongTextIsCut() {
        val activity = openReport()
        // 150 characters go in and only 140 are kept, so the counter reads "140/140".
        activity.findViewById<EditText>(R.id.other_content).setText("x".repeat(150))
        assertEquals(140, activity.findViewById<EditText>(R.id.other_content).text.length)
        assertEquals("140/140", text(activity, R.id.other_content_text_num))
        assertFalse(activity.findViewById<View>(R.id.report_commit).isEnabled)
        // performClick runs the listener even on a disabled view, which is how the refusal toast
        // is reached.
        activity.findViewById<View>(R.id.report_commit).performClick()
        waitUntil(300) { false }
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast())
        assertTrue(ReportRoutes.reports(BackendStub).isEmpty())
    }
}
