package com.galsavik.driver.bean

/**
 * applyAmt is an Int, so only whole withdrawal amounts can be sent.
 */
data class ParamsWithdrawBean (
    val accNo:String ,//收款人（默认借记卡card holder）
    val applyAmt:Int, //提现金额
    val applyCode:String, //用户代码
    val bankName:String, //开户行（开户支行名字）
    val bankNo:String//银行卡号
)
