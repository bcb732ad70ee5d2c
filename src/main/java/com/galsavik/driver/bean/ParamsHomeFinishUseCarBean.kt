/*
 * Carries the codes and end kilometer reading for finishing a vehicle use.
 */
package com.galsavik.driver.bean

class ParamsHomeFinishUseCarBean {

    var driverCode: String = ""
    var verBondCode: String = ""
    var endKilometer: String = ""
    var code: String = ""
    var number: String = ""

}
