/*
 * The page is one centered TextView built in code showing the car_show string, with no layout file
 * and nothing read from the intent.
 */
package com.dorbetia.million

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The car show page of the lucky-box module. */
class BadamCarShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.car_show)
        })
    }
}
