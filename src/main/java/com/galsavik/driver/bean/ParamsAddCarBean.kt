/*
 * Holds fifteen mutable string fields that all start empty, so an instance can be built first and
 * filled in later.
 */
package com.galsavik.driver.bean

class ParamsAddCarBean {
    var owerCode = ""
    var name= ""
    var verBondNo= ""
    var typeCode= ""
    var verBondColor= ""
    var buyDate= ""
    var startKilometer= ""
    var insuranceCompany= ""
    var insuranceValidate= ""
    var idCardImg1= ""
    var insuranceBill= ""
    var bodyImg1= ""
    var bodyImg2= ""
    var bodyImg3= ""
    var bodyImg4= ""
}
