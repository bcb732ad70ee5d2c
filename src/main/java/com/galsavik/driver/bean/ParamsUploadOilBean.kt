package com.galsavik.driver.bean

//加油单
data class ParamsUploadOilBean(
    val driverCode:String,//司机代码(手机号)
    val driverName:String,//司机姓名
    val verBondNo:String,//单号，修改时传，否则传空
    val recordDate:String,//日期
    val oilAddress:String,//加油地点
    val kilometer:Int,//公里数
    val price:Double,//单价
    val num:Double,//数量
    val amount:Double,//金额(元)（=单价*数量）
    val remarks:String,//备注
    val img:String,//凭证（图片地址）
    val useOilCardNo:String,//使用加油卡卡号
    val orgCode:String,//业务单位代码
    val degree:String//油量（加满 加半 其他）
)
