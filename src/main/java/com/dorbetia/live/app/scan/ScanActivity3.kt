package com.dorbetia.live.app.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.R
import com.dorbetia.live.base.utils.permission.PermSceneEnum

/** The QR-code scan screen, opened for a permission scene. The camera is a device: no scanning here. */
class ScanActivity3 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        findViewById<TextView>(R.id.tv_scene)!!.text = intent.getStringExtra(KEY_SCENE).orEmpty()
    }

    companion object {
        const val KEY_SCENE = "perm_scene"

        fun launch(context: Context, scene: PermSceneEnum) {
            context.startActivity(Intent(context, ScanActivity3::class.java).putExtra(KEY_SCENE, scene.name))
        }
    }
}
