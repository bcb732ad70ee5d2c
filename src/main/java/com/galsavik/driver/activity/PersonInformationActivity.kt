/*
 * Shows the logged-in driver's profile read from DriverCache: avatar, name, phone and verification
 * bond number, with a back button that finishes the activity.
 */
package com.galsavik.driver.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import adapter.ResourceIds
import app.util.DriverCache
import com.galsavik.driver.R
import com.galsavik.driver.base.KotlinBaseActivity
import com.galsavik.driver.view.RoundImageView
import ui.ImageLoader
import ui.StatusBarHelper
import util.AppUtils

class PersonInformationActivity : KotlinBaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_information)

        StatusBarHelper.setStatusBarColor(this, R.color.white)

        findViewById<Toolbar>(ResourceIds.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(ResourceIds.tv_title).setText(AppUtils.getString(R.string.string_personal_information))

        // The same placeholder drawable is passed for both image arguments, and a null avator
        // value is still handed to ImageLoader.
        ImageLoader.loadImage(this,findViewById<RoundImageView>(ResourceIds.iv_head_portrait),
            DriverCache.getLoginBean()?.driver?.avator,R.drawable.icon_placeholder,R.drawable.icon_placeholder)

        // Each lookup is null-safe, so with no cached login the text views receive null, which a
        // TextView shows as empty text.
        findViewById<TextView>(ResourceIds.tv_name).setText(DriverCache.getLoginBean()?.driver?.name)
        findViewById<TextView>(ResourceIds.tv_phone).setText(DriverCache.getLoginBean()?.driver?.phone)
        // The bond number comes from the separately cached driver info, not the login bean, so it
        // can be missing while name and phone are set.
        findViewById<TextView>(ResourceIds.tv_ver_bond_no).setText(DriverCache.getDriverInfo()?.data?.driverVerBond?.verBondNo)

    }

    override fun onClick(v: View?) {

    }

}
