/*
 * Holds one fee entry's inputs, optionally tied to a fee item.
 */
package com.galsavik.driver.bean

class ParamsFeeInfoBean {

    var code: String=""
    var verBondFeeCode: String = ""
    var verBondFeeName: String = ""
    var inputDeliveryNumber: String = ""
    var number: String = "0"
    lateinit var feeInfoBean :FeeTypesItemBean
    var amt : String = ""
    var imgUrl :String = ""

    var carryFeeType: Int=0
    var type :Int = 0
    var imagePaths = ArrayList<String>()
    /**
     * A null bean throws here; the no-arg constructor leaves feeInfoBean unset, so reading it
     * before assignment throws.
     */
    constructor(type:Int, bean: FeeTypesItemBean?) {
        this.type = type
        feeInfoBean = bean!!
    }
    constructor()

}
