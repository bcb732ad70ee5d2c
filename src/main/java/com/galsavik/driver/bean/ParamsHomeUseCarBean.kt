/*
 * Carries the driver code, verBond fields and start kilometer reading for starting vehicle use.
 */
package com.galsavik.driver.bean

class ParamsHomeUseCarBean {
    var driverCode: String = ""
    var verBondType: String = ""
    var verBondNo: String = ""
    var startKilometer: String = ""
    var verBondCode: String = ""
}
