package com.dorbetia.live.push.fragment

import android.app.AlertDialog
import com.dorbetia.live.push.databinding.LivePushLayoutBinding
import com.dorbetia.live.utils.definition.DefinitionUtils
import com.dorbetia.push.widget.ZegoPushDebugDialog

/** Debug builds only: the go-live screen's debug tools (push presets, the definition in use). */
class LivePushFragmentDebugger(
    private val fragment: CameraLivePushFragment,
    private val binding: LivePushLayoutBinding,
) {
    fun onViewCreated() {
        binding.tvDefinitionFlag.text = DefinitionUtils.getLevel().settingName
    }

    /** The debug button: the push engine's AV presets, or the PK screenshot preview switch. */
    fun debugCode() {
        val context = fragment.context ?: return
        AlertDialog.Builder(context)
            .setItems(arrayOf("AV presets", "PK screenshot: ${!fragment.showPkScreenShotDialog}")) { _, which ->
                when (which) {
                    0 -> ZegoPushDebugDialog(fragment).show()
                    1 -> fragment.showPkScreenShotDialog = !fragment.showPkScreenShotDialog
                }
            }
            .show()
    }
}
