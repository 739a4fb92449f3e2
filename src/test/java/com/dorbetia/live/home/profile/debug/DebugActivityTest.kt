/*
 * Robolectric tests for DebugActivity. The first test picks environments in the host spinner and
 * checks the host, Weibo host and open3 host fields it fills. It then clicks the SA log and
 * force-log buttons and checks DebugDAO and SaUtils, and finally clicks the model-config check
 * until a model config with id 1 appears. The second test shows that forced logging lets
 * LogManager.d reach an L handler while L's debug mode is off.
 */
package com.dorbetia.live.home.profile.debug

import android.os.Looper
import backend.BackendStub
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.api.Hosts
import com.dorbetia.live.base.api.WeiboHost
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.library.log.L
import com.dorbetia.library.log.LogHandler
import com.dorbetia.live.home.dao.DebugDAO
import com.dorbetia.million.dao.ModelDAO
import com.dorbetia.teledata.SaUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    @Test
    fun hostChoiceFollowsTheEnvironmentAndTheSwitchesAreKept() {
        BackendStub.start()
        DevConstants.DEBUG = false
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().visible().get()
        val b = activity.findViewById<android.widget.Spinner>(com.dorbetia.live.app.R.id.spinner)!!
        val tvHost = activity.findViewById<android.widget.EditText>(com.dorbetia.live.app.R.id.tv_host)!!
        val tvWeibo = activity.findViewById<android.widget.EditText>(com.dorbetia.live.app.R.id.tv_host_weibo)!!
        val tvOpen3 = activity.findViewById<android.widget.EditText>(com.dorbetia.live.app.R.id.tv_host_open3)!!
        // Entry 3 fills TEST_04 and the Weibo test host, while entry 0 fills the official Weibo
        // host and OPEN3, as the checks below expect.
        b.setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Hosts.TEST_04, tvHost.text.toString())
        assertEquals(WeiboHost.TEST, tvWeibo.text.toString())
        assertEquals("https://test-open.vendor.example/", tvOpen3.text.toString())
        b.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WeiboHost.OFFICIAL, tvWeibo.text.toString())
        assertEquals(Hosts.OPEN3, tvOpen3.text.toString())

        activity.findViewById<android.view.View>(com.dorbetia.live.app.R.id.btn_sa_true)!!.performClick()
        // Each SA button sets DebugDAO's flag and SaUtils.DEBUG together.
        assertTrue(DebugDAO().isSaLog() && SaUtils.DEBUG)
        activity.findViewById<android.view.View>(com.dorbetia.live.app.R.id.btn_sa_false)!!.performClick()
        assertFalse(DebugDAO().isSaLog() || SaUtils.DEBUG)
        activity.findViewById<android.view.View>(com.dorbetia.live.app.R.id.btn_not_force_log)!!.performClick()
        assertFalse(DebugDAO().canLog())

        activity.findViewById<android.view.View>(com.dorbetia.live.app.R.id.check_model_config)!!.performClick()
        // Polls up to 200 rounds, sleeping 10 ms and idling while config 1 is still missing; once
        // it appears, the remaining rounds do nothing.
        repeat(200) { if (ModelDAO.getModelConfig(1) == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(ModelDAO.getModelConfig(1)?.url.orEmpty().endsWith("car.glb"))
    }

    @Test
    fun forceLogTurnsOnTheLiveDebugLog() {
        DevConstants.DEBUG = false
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().visible().get()
        // Force log is switched on before L's debug mode is turned off, and the line below must
        // still come through.
        activity.findViewById<android.view.View>(com.dorbetia.live.app.R.id.btn_force_log)!!.performClick()
        val seen = mutableListOf<String>()
        L.enableDebugMode(false) // a release package: L's own debug mode stays off
        // Only lines under this test's tag are kept, so other logging cannot affect the check.
        L.addLogHandler(object : LogHandler {
            override fun log(level: Int, tag: String, msg: String) { if (tag == "DebugActivityTest") seen += msg }
        })
        LogManager.d("DebugActivityTest", "forced")
        assertEquals(listOf("forced"), seen)
    }
}
