package com.galsavik.driver.bean

//保证金实体
data class VerBondFeeDetailListBean(
    var code: String,  // 编号(单据编号)
    var orderCode: String, // 订单号
    var verBondFeeCode: String, // 所属保证金(多种保证金）
    var amt: String, // 总金额
    var number: String, // 数量
    var carryFeeType: Int // 计费方式
)
