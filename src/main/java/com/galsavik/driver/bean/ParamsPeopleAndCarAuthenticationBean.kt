package com.galsavik.driver.bean

/**
 * Every field is a mutable, non-null var, so an unset field stays an empty string rather than
 * null. haveCar starts true, so a new instance reports a car unless it is changed.
 */
class ParamsPeopleAndCarAuthenticationBean {
    var code: String = ""
    // 车辆名称
    var verBondName: String = ""
    //  "verBondNo": 车牌号
    var verBondNo: String = ""
    //  "verBondColor": 车牌底色
    var verBondColor: String = ""

    // 车辆类型
    var typeCode: String = ""

    // "idCardImg1": 身份证正面
    var idCardImg1: String = ""
    // "idCardImg2": 身份证反面
    var idCardImg2: String = ""
    // "driverImg": 驾驶证
    var driverImg: String = ""
    //  "name": 用户姓名
    var name: String = ""
    //  "idCardNo": 身份证号
    var idCardNo: String = ""
    // 是否有车，默认有车
    var haveCar: Boolean = true
    //“buyDate”：购买日期
    var buyDate: String = ""
    //“startKilometer”：初始公里数
    var startKilometer: String = ""
    //“insuranceCompany”：保险公司
    var insuranceCompany: String = ""
    //“insuranceValidate”：有效期间
    var insuranceValidate: String = ""

    //idCardImg3 行驶本
    var idCardImg3: String = ""
    // insuranceBill 保单单号
    var insuranceBill: String = ""
    // 车体单据url_1
    var bodyImg1: String = ""
    // 车体单据url_2
    var bodyImg2: String = ""
    // 车体单据url_3
    var bodyImg3: String = ""
    // 车体单据url_4
    var bodyImg4: String = ""
}
