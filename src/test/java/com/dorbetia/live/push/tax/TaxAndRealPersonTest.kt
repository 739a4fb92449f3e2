/*
 * Drives the tax filing agreement controller and the real-person view model on a bare
 * FragmentActivity under Robolectric, against BackendStub, whose account state the tests read and
 * set through PushRoutes.account. Before each test, setUp starts the server, logs in account 42 in
 * DataJavaModule and builds the activity; the After method destroys the activity and clears the
 * login. Server answers come on other threads, so waitUntil alternates idling the main looper with
 * short sleeps until a condition holds. The signing tests chain loadedTax and submitAgreement, and
 * submitAgreement expects a controller that loadedTax has already loaded.
 */
package com.dorbetia.live.push.tax

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import backend.BackendStub
import backend.PushRoutes
import com.dorbetia.app.AppServices
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.bean.auth.RPAuthResult
import com.dorbetia.live.push.bean.RpResultData
import com.dorbetia.live.push.viewmodel.RealPersonViewModel2
import com.dorbetia.live.web.WebActivity
import com.dorbetia.network.api.TaxFilingAgreementStatusEnum
import com.dorbetia.router.RouterHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaxAndRealPersonTest {
    /** The login is the process's: the next test class starts logged out. */
    @org.junit.After
    fun logOut() {
        // The screen goes, with its collectors of the auth and phone events.
        controller.pause().stop().destroy()
        DataJavaModule.clear()
    }

    /**
     * Polls condition until it is true or timeoutMs of wall-clock time has passed, and returns
     * quietly on timeout so the next assertion reports the failure. Each round runs the main
     * looper's due tasks, then sleeps 20 ms so network threads can deliver. The final idle runs
     * whatever the answer that met the condition posted.
     */
    private fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Built in setUp before every test, and the After method uses it, so it is always initialized
     * there.
     */
    private lateinit var controller: ActivityController<FragmentActivity>
    /**
     * A getter, not a stored value: each read calls PushRoutes.account(BackendStub) again instead
     * of keeping one object across tests.
     */
    private val account get() = PushRoutes.account(BackendStub)

    @Before
    fun setUp() {
        // The server is started and reset before any screen exists, so the activity's first
        // requests reach it.
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        // setup() runs create, start and resume, so the tests can later use pause().resume() to
        // make the screen come back.
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    /** A real-named account's agreement controller on the screen, its first status loaded. */
    private fun loadedTax(): TaxFilingAgreementController {
        // The account is made real-named before the controller is built; the deep-link test shows
        // an unauthenticated account sent to the auth page instead.
        account.accountAuth = true
        val tax = TaxFilingAgreementController(controller.get())
        tax.observe()
        // observe() starts the load, and the status LiveData stays null until the server's first
        // answer is posted to the main thread.
        waitUntil { tax.taxAgreementStatusLiveData.value != null }
        return tax
    }

    /** Agrees in the withdraw scene's dialog and gives the signing page that it opens. */
    private fun submitAgreement(tax: TaxFilingAgreementController): Intent {
        val activity = controller.get()
        // The Withdraw scene's dialog is the latest DorbetiaDialog shown, and clicking its
        // positive layout agrees.
        tax.showAgreementDialog(activity, TaxFilingAgreementController.AgreementDialogScene.Withdraw)
        (ShadowDialog.getLatestDialog() as DorbetiaDialog)
            .findViewById<android.view.View>(com.dorbetia.live.base.R.id.layout_positive)!!.performClick()
        // The signing page starts only after the submit's answer, so the test waits for it; peek
        // leaves the intent queued for nextStartedActivity to take.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun signing_statusLoads_dialogSubmits_signingPageReturnSigns() {
        val tax = loadedTax()
        assertEquals(TaxFilingAgreementStatusEnum.UNSIGNED, tax.taxAgreementStatusLiveData.value!!.agreementSignStatus)

        val page = submitAgreement(tax)
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        // Submitting sets the server's taxStatus to 1, the value the next test leaves in place as
        // still signing.
        assertEquals(1, account.taxStatus)

        // The signing page is opened and signed; coming back polls the status until SIGNED.
        OkHttpClient().newCall(Request.Builder().url(page.getStringExtra(WebActivity.EXTRA_URL)!!).build()).execute().close()
        // The controller treats pause followed by resume as a return from the signing page and
        // begins polling the status.
        controller.pause().resume()
        waitUntil { tax.onAgreementPageReturnedSignedLiveData.value != null }
        assertEquals(TaxFilingAgreementStatusEnum.SIGNED, tax.taxAgreementStatusLiveData.value!!.agreementSignStatus)
    }

    @Test
    fun signingPageReturn_stillSigning_pollsFourTimesThenHidesLoading() {
        val tax = loadedTax()
        assertNotNull(submitAgreement(tax))

        // The signing page is left unsigned: the server keeps answering "signing" (1).
        fun queries() = BackendStub.requests.count { it.contains("/api/account/tax_filing_agreement/status/") }
        val before = queries()
        controller.pause().resume()
        // 40 s of the clock, past the queries at 0, 2, 6 and 12 s, with real time for each answer.
        val end = SystemClock.uptimeMillis() + 40_000
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        // A condition that never holds turns waitUntil into a plain 500 ms of idling and sleeping,
        // for any answer still in flight.
        waitUntil(500) { false }
        assertEquals(1, account.taxStatus)
        // Exactly four status queries: polling stops on its own well before the 40 s run out.
        assertEquals(4, queries() - before)
        // The loading indicator is looked for among every AlertDialog ever shown; it must have
        // appeared and then been dismissed.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        assertTrue(loading.isNotEmpty())
        assertTrue(loading.none { it.isShowing })
        // Nothing is posted to the signed LiveData when polling gives up.
        assertEquals(null, tax.onAgreementPageReturnedSignedLiveData.value)
    }

    @Test
    fun deepLink_signedToasts_unauthenticatedGoesToAuthPage() {
        // The tests that route links or start the real-person flow call AppServices.register
        // first.
        AppServices.register()
        // With taxStatus 2, the route is expected to end in the already-signed toast.
        account.taxStatus = 2
        assertTrue(RouterHolder.route("sawa://open${AppServices.TAX_SIGNING_REMIND_PATH}"))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The tax agreement is already signed", ShadowToast.getTextOfLatestToast())

        account.taxStatus = 0
        // With nothing signed and accountAuth false, the same route opens an activity whose class
        // name ends in AuthCenterActivity.
        account.accountAuth = false
        RouterHolder.route("sawa://open${AppServices.TAX_SIGNING_REMIND_PATH}")
        waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertTrue(shadowOf(controller.get()).nextStartedActivity.component!!.className.endsWith("AuthCenterActivity"))
    }

    @Test
    fun realPerson_faceCheckNotPassed_thenServerDonePasses() {
        AppServices.register()
        // The view model is scoped to the test's activity, so it lives until the After method
        // destroys it.
        val vm = ViewModelProvider(controller.get()).get(RealPersonViewModel2::class.java)
        val results = mutableListOf<RpResultData>()
        // observeForever needs no lifecycle owner and appends every emission, so results.size
        // counts the startAuth and restartAuth rounds.
        vm.rpResultData.observeForever { results += it }
        vm.startAuth()
        waitUntil { results.isNotEmpty() }
        // The stand-in face check never passes, so the account stays unverified.
        assertEquals(RpResultData(pass = false, rpResult = RPAuthResult.FACE_CANCEL), results.last())
        assertEquals(0, DataJavaModule.getUserInfo().authStatus)

        // After reportSuccessToken, complianceInfoLiveData is expected to carry realPersonIsDone.
        vm.reportSuccessToken()
        waitUntil { vm.complianceInfoLiveData.value != null }
        assertTrue(vm.complianceInfoLiveData.value!!.realPersonIsDone)

        vm.startAuth()
        waitUntil { results.size == 2 }
        assertTrue(results.last().pass)
        // The second startAuth passes because the server now reports done, and the stored
        // authStatus becomes 4.
        assertEquals(4, DataJavaModule.getUserInfo().authStatus)
        // restartAuth always runs the check again, so it is not passed by the server's state.
        vm.restartAuth()
        waitUntil { results.size == 3 }
        assertFalse(results.last().pass)
        assertTrue(results.last().isModify)
    }
}
