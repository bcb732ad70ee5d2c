/*
 * Holds the fields of one driver order as mutable properties, including addresses, dates, fees,
 * status, warehouse-service fields and nested lists of collect addresses, fee entries, routers and
 * bags. Every property starts at a non-null default (an empty string, false, zero or an empty
 * ArrayList), so reading a field that was never set gives that default rather than null.
 */
package com.galsavik.driver.bean

import java.io.Serializable

/**
 * With no serialVersionUID declared, the JVM derives one from the class's shape, so adding or
 * removing a field makes earlier serialized instances fail to deserialize.
 */
class DriverOrderBeanItem : Serializable {
    var areaCode: String = ""// 区域编码
    /**
     * Lists of codes are held as a single String here, so callers must agree on how to join and
     * split them.
     */
    var areaCodeList: String = ""// 区域编码列表
    var destSaveAddress: Boolean = false// 是否保存 目的地址
    var allotRouter: Boolean = false// 是否收方指定站点
    /**
     * Amounts are mixed: this, waitFeeAmount and totalAmt are Double, while orderAmt and
     * truckageFee are String and need parsing before arithmetic.
     */
    var amout: Double = 0.0
    var orderFlag: Int = 0
    var code: String = ""
    var collectAddressInfoCode: String = ""// 选择的揽件地址编码
    /**
     * Serializing this object also serializes each element of these lists, so their element types
     * must be Serializable.
     */
    var collectAddressInfoList: MutableList<CollectAddressInfoBean> = ArrayList()
    var orderFeeInfos: MutableList<OrderFeeInfosListBean> = ArrayList()
    var couponCode: String = ""// 优惠券编码
    var customerCode: String = ""// 客户编码
    var customerCatagory: String = ""// 客户分类
    var status: String = ""// 订单状态
    var unEqulasStatus: String = ""//排除的订单状态
    var orderNo: String = ""// 运单号
    var refOrderNo: String = ""// 参考单号

    var settleChannel: String = ""// 结算渠道
    var billFlag: String = ""// 日结账单标识

    /**
     * Date fields come in start and end pairs and are plain strings; this class does no parsing or
     * range checking.
     */
    var orderDate: String = ""// 下单开始时间
    var orderDateEnd: String = ""// 下单结束时间
    var collectDate: String = ""// 日期
    var collectDateEnd: String = ""// 日期
    var finishTime: String = ""// 完成时间
    var finishTimeEnd: String = ""// 完成时间
    var goTime: String = ""// 发车时间
    var merchantCode: String = ""// 商家编码
    var merchantCodeList: String = ""// 商家编码
    var merchantName: String = ""// 商家名称
    var name: String = ""// 姓名
    var nickName: String = ""// 昵称
    var orderSource: String = ""// 订单来源
    var logisticsCompanyCode: String = ""//快递公司code
    var logisticsCompanyName: String = ""//快递公司name
    var keyWord: String = ""
    var orgName: String = ""// 组织名称
    var driverName: String = ""// 司机名称  driverName
    var driverCode: String = ""
    var routerName: String = ""// 站点名称 routerName
    var routerCode: String = ""
    var packStatus: Boolean = false
    var salesman: String = ""// 业务员
    var salesmanTel: String = ""// 业务电话
    var shipmentArriveDate: String = ""
    var shipmentDate: String = ""// 发车时间
    var signatureUrl: String = ""// 签名图置地址
    var unloadArriveDate: String = ""
    var sourceAddr: String = ""
    /**
     * Coordinates are strings and default to empty, so parse them before use and handle the empty
     * case.
     */
    var sourceAddrLatitude: String = ""
    var sourceAddrLongitude: String = ""
    var sourceBuildingName: String = ""
    var saveAddress: Boolean = false
    var contractPhone: String = ""// 联系电话
    var contract: String = ""// 联系人
    var verBondCode: String = ""
    var verBondTypeCode: String = ""
    var verBondNo: String = ""//仓储运单号
    var verBondType: String = ""//仓储服务类型
    var verBondTypeName: String = ""//仓储服务类型
    var cancelAudit: String = ""
    var cancelRemarks: String = ""
    var routers: MutableList<RouterItemBean> = ArrayList()
    var destAddrLatitude: String = ""
    var destAddrLongitude: String = ""
    var destAddr: String = ""
    var destBuildingName: String = ""

    var customerName: String = ""// 客户名称
    var payWay: String = ""// 付款方式

    var phone: String = ""

    var orderBagsList: MutableList<OrderBagsItemBean> = ArrayList()// 分捡袋子

    /**
     * Dimensions are strings while weight is a Double.
     */
    var heightNum: String = ""// 高
    var witdhNum: String = ""
    var lengthNum: String = ""// 长
    var weight: Double = 0.0
    var num: Int = 0
    var bulk: String = ""

    var cname: String = ""
    /**
     * startNum and endNum default to 0, and nothing here checks that the start does not exceed the
     * end.
     */
    var startNum: Int = 0
    var endNum: Int = 0

    var driverAvator: String = ""
    var orStatus: String = ""
    var orderType: String = ""
    var downOrderType: String = ""
    var expressCode: String = ""
    var senderCode: String = ""

    var driverPhone: String = ""
    var goodsName: String = ""

    var kiloMeter: String = ""// 统计公里数
    var feeEnter: Boolean = false// 是否填收费信息

    var originalBillUrl: String = ""// 原单
    var returnBillURL: String = ""// 回单

    var typeName: String = ""// 类型名称
    var type: String = ""
    var typeCode: String = ""
    var isNeedReBill: String = ""// 是否需要回单

    var qrCodes: String = ""// 二维码

    var reciverPhone: String = "" //收件员手机号码

    var reciverName: String = "" //收件员名称
    var reciverCustomerName:String = ""
    var remarks: String = ""
    var orderEvals: String = ""
    var waitFeeAmount: Double = 0.0// 费用
    var truckageFee: String = ""// 费用
    var totalAmt: Double = 0.0// 费用
    var orderAmt: String = ""// 费用
    var specialRequrie: String = ""
}
