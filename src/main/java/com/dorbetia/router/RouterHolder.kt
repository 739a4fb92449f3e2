package com.dorbetia.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * The app's router: a deep link (scheme://host/path?query) or a path goes to the page registered
 * for the path, or to the action registered for it, or to the app's Router.
 */
object RouterHolder {
    /** Actions by path; each gets the context and the query as a Bundle, and says if it handled it. */
    val actionMap = mutableMapOf<String, (Context?, Bundle) -> Boolean>()
    /** Pages by path, opened with the query as extras. */
    val pageMap = mutableMapOf<String, Class<out Activity>>()
    /** The navigator, registered at start. */
    var router: Router? = null
    /** Opens web pages in the app, registered at start. */
    var webHelper: WebHelper? = null

    interface WebHelper {
        fun openWebActivity(context: Context, url: String)
    }

    private val context: Context get() = ActivityUtils.getTopActivity() ?: Utils.getApp()

    /** Routes a deep link; returns whether something took it. */
    @JvmOverloads
    fun route(url: String, newTask: Boolean = false): Boolean {
        val uri = Uri.parse(url)
        val bundle = Bundle()
        uri.queryParameterNames.forEach { bundle.putString(it, uri.getQueryParameter(it)) }
        return routeTo(uri.path.orEmpty(), bundle, newTask)
    }

    fun routeAction(path: String, params: Map<String, Any?>): Boolean {
        val bundle = Bundle()
        params.forEach { (key, value) -> if (value != null) bundle.putString(key, value.toString()) }
        return routeTo(path, bundle, false)
    }

    fun routeToPage(path: String): Boolean = routeTo(path, Bundle(), false)

    private fun routeTo(path: String, bundle: Bundle, newTask: Boolean): Boolean {
        val context = context
        pageMap[path]?.let { page ->
            val intent = Intent(context, page).putExtras(bundle)
            if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return true
        }
        actionMap[path]?.let { return it(context, bundle) }
        val router = router ?: return false
        return when (path) {
            "/Feedback" -> {
                router.startFeedBackActivity(context, bundle.getString("is_anchor") == "true", bundle.getString("source").orEmpty())
                true
            }
            else -> false
        }
    }
}
