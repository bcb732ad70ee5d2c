/*
 * Holds three image strings plus name, ID number and code, each defaulting to empty.
 */
package com.galsavik.driver.bean

//个人司机认证
class ParamsOnlyPeopleAuthenticationBean {

    var idCardImg1: String=""
    var idCardImg2: String=""
    var driverImg: String=""
    var name: String=""
    var idCardNo: String=""
    var code: String=""
}
