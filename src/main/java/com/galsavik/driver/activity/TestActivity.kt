/*
 * An activity that only inflates the rv_fee_input_info_item layout as its content, adding nothing
 * beyond its base class.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity

class TestActivity : KotlinBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rv_fee_input_info_item)
    }
}
