package com.galsavik.driver.bean

//卡车保证金实体
data class VerBondFeeDetail(
    var amt: String,
    var verBondTypeName: String,
    var  imgUrl: String
)
