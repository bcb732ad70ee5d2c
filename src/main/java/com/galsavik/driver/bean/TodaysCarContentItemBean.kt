/*
 * Holds one entry of the list in TodaysCarContentBean, with every field a String that starts empty
 * rather than null.
 */
package com.galsavik.driver.bean

//当转运 接口 json数据解析
class TodaysCarContentItemBean {
    /**
     * As a plain class rather than a data class, two items are equal only when they are the same
     * instance.
     */
    var code: String = ""
    var collectCount: String = ""
    var collectWeight: String = ""
    var createTime: String = ""
    var createTimeEnd: String = ""
    var delStatus: String = ""
    var driverCode: String = ""
    var driverName: String = ""
    var endKilometer: String = ""
    var finishTime: String = ""
    var finishTimeEnd: String = ""
    /**
     * Values such as the fees and kilometer readings are kept as Strings, so any arithmetic on
     * them must parse them first.
     */
    var oilCost: String = ""
    var parkingFee: String = ""
    var pointToPointCount: String = ""
    var pointToPointKiloMeter: String = ""
    var remarks: String = ""
    var startKilometer: String = ""
    var status: String = ""
    var tollFee: String = ""
    var verBondCode: String = ""
    var verBondNo: String = ""
    var verBondType: String = ""
}
