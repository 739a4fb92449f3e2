/*
 * Hosts one fragment by class name. start puts the name and an optional argument bundle in the
 * intent. onCreate instantiates the fragment through the fragment factory and places it in a frame
 * container.
 */
package com.lorrelix.social.xjfad.ui.supinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen that hosts one fragment, named by its class name, with the given arguments.
 */
class FragmentContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs an id so the transaction can target it.
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Without a name the page closes at once.
            val name = intent.getStringExtra(KEY_FRAGMENT) ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(KEY_ARGS)
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commit()
        }
    }

    companion object {
        private const val KEY_FRAGMENT = "fragment"
        private const val KEY_ARGS = "args"
        private const val CONTAINER_ID = 0x7f0f0001

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, fragmentName: String, args: Bundle? = null) {
            activity.startActivity(Intent(activity, FragmentContainerActivity::class.java)
                .putExtra(KEY_FRAGMENT, fragmentName)
                .putExtra(KEY_ARGS, args))
        }
    }
}
