/*
 * A smoke test that inflates generated binding classes for player and push layouts in a plain
 * FragmentActivity. It checks that named views were bound and that some roots are themselves the
 * views with the given ids. It also checks that the gift setting layout, inflated through
 * DataBindingUtil, yields the Impl class with the expected view nesting.
 */
package com.dorbetia.live.databinding

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.push.databinding.ActivityLivePushTestBinding
import com.dorbetia.live.push.databinding.ActivityWithdrawSuccessBinding
import com.dorbetia.live.push.databinding.DialogLivePushGiftSettingBinding
import com.dorbetia.live.push.databinding.DialogLivePushGiftSettingBindingImpl
import com.dorbetia.live.push.databinding.LayoutBeautyControlBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerAndPushBindingsTest {
    @Test
    fun bindingsInflateTheirLayoutsAndFindTheirViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        assertNotNull(ActivityExoBinding.inflate(inflater).reactExoPlayerView)
        assertNotNull(VideoRoomPayerviewBinding.inflate(inflater).tvRoomStatus)
        assertNotNull(ViewRoomPlayerViewBinding.inflate(inflater).layoutStreamerAfk1)
        assertNotNull(ActivityBgimgPreviewBinding.inflate(inflater).bgimgView)
        // The same object as root and flRoot means the root view of that layout carries the
        // fl_root id.
        ActivityLiveReplayBinding.inflate(inflater).let { assertSame(it.root, it.flRoot) }
        assertNotNull(ViewStubLayoutOfficialReplayBinding.inflate(inflater).root)
        ActivityLivePushTestBinding.inflate(inflater).let { assertSame(it.root, it.fragmentContainer) }
        assertNotNull(ActivityWithdrawSuccessBinding.inflate(inflater).root)
        assertNotNull(LayoutBeautyControlBinding.inflate(inflater).beautyBoxBlurLevel)
        // Inflating by layout id returns the generated binding for that layout. With a null parent
        // and attach set to false, the views are not attached anywhere.
        val gift = DataBindingUtil.inflate<DialogLivePushGiftSettingBinding>(
            inflater, com.dorbetia.live.push.R.layout.dialog_live_push_gift_setting, null, false
        )
        assertTrue(gift is DialogLivePushGiftSettingBindingImpl)
        // arGiftLayout must be the direct parent of diableArGiftTitle in the inflated tree.
        assertSame(gift.arGiftLayout, gift.diableArGiftTitle.parent)
    }
}
