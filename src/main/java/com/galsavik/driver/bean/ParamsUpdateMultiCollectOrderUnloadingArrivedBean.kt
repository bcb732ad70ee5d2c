package com.galsavik.driver.bean

/**
 * Unloading-arrived request; status and driver coordinates are all strings, e.g. "32".
 */
data class ParamsUpdateMultiCollectOrderUnloadingArrivedBean (
    val code:String,//订单号
    val status:String,  //状态    卸货到达：32
    val arriveFinishTime:String,//卸货到达时间 如（yyyy-MM-dd HH:mm:ss）
    val driverCurrentLng: String,
    val driverCurrentLat: String

)
