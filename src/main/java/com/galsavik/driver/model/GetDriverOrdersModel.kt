/*
 * Picks one of several service method names and argument lists for the driver order list and sends
 * the request through the inherited request. Three flags steer the choice: isPointMulti, then
 * isMultiStatus (only inside the isPointMulti branch), then whether status contains a comma, and
 * finally isHistory where it applies. Every branch ends in the same callback, which passes the
 * DriverOrderBean to the listener once checkResult accepts it.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.DriverOrderBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 请求司机订单列表
 * */
class GetDriverOrdersModel(dataResultListener: BaseDataResultListener<DriverOrderBean>) : BaseModel<DriverOrderBean>(dataResultListener) {
    /**
     * @param page        页数
     * @param size        每页条数
     * @param driverCode  司机编码
     * @param orderDate   开始时间
     * @param orderDateEnd  结束时间
     * @param status      状态
     * @param downOrderType 运单类型
     * @param isPointMulti 是否是多点取货的请求
     * */
    fun queryDriverOrders(page: Int, size: Int, driverCode: String, name: String, orderDate: String, orderDateEnd: String
                          , status: String, downOrderType: String,isPointMulti: Boolean,isHistory : Boolean,isMultiStatus : Boolean
    ) {
        // isPointMulti adds fixed trailing string arguments to the array: "2" on its own, or "2"
        // and "3" when isMultiStatus is also set. Without isPointMulti, the array stops at
        // downOrderType.
        if (isPointMulti) {
            if (isMultiStatus){
                // In the isMultiStatus branch isHistory is ignored, and the method name depends
                // only on the comma in status.
                if (status.contains(",")) {
                    // Ten arguments: the eight query values in order, then the fixed strings "2"
                    // and "3".
                    super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                            status, downOrderType, "2","3"), "getPointMultiPointDriverOrders4", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                        override fun onSuccess(t: DriverOrderBean) {
                            if (checkResult(t.code, t.msg)) {
                                listener().setQueryStatus("QUERYSTATUSSUCCESS")
                                listener().setResultData(t)
                            }
                        }
                    })
                }else{
                    // Same ten arguments as the comma case, but sent to
                    // "getPointMultiPointDriverOrders3".
                    super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                            status, downOrderType, "2","3"), "getPointMultiPointDriverOrders3", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                        override fun onSuccess(t: DriverOrderBean) {
                            if (checkResult(t.code, t.msg)) {
                                listener().setQueryStatus("QUERYSTATUSSUCCESS")
                                listener().setResultData(t)
                            }
                        }
                    })
                }
            }else{
                if (status.contains(",")) {//含有逗号分隔的代表 多个状态
                    // Example: status "1,2" with isHistory true calls
                    // "getHistoryPointMultiPointDriverOrders" with nine arguments ending in "2";
                    // with isHistory false the name is "getPointMultiPointDriverOrders".
                    super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                            status, downOrderType, "2"), if (!isHistory) "getPointMultiPointDriverOrders" else "getHistoryPointMultiPointDriverOrders", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                        override fun onSuccess(t: DriverOrderBean) {
                            if (checkResult(t.code, t.msg)) {
                                listener().setQueryStatus("QUERYSTATUSSUCCESS")
                                listener().setResultData(t)
                            }
                        }
                    })
                } else {
                    // A single status selects "getPointMultiPointDriverOrders2". The history name
                    // is the same as in the comma case, so for history requests the comma makes no
                    // difference.
                    super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                            status, downOrderType, "2"), if (!isHistory) "getPointMultiPointDriverOrders2" else "getHistoryPointMultiPointDriverOrders", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                        override fun onSuccess(t: DriverOrderBean) {
                            if (checkResult(t.code, t.msg)) {
                                listener().setQueryStatus("QUERYSTATUSSUCCESS")
                                listener().setResultData(t)
                            }
                        }
                    })
                }
            }
        } else {
            // Plain driver orders send eight arguments, with page and size turned into strings and
            // no trailing fixed values.
            if (status.contains(",")) {
                // A comma in status selects "getDriverOrders", or "getHistoryDriverOrders" when
                // isHistory is set.
                super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                        status, downOrderType), if (!isHistory) "getDriverOrders" else "getHistoryDriverOrders", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                    override fun onSuccess(t: DriverOrderBean) {
                        if (checkResult(t.code, t.msg)) {
                            listener().setQueryStatus("QUERYSTATUSSUCCESS")
                            listener().setResultData(t)
                        }
                    }
                })
            } else {
                // A single status selects "getDriverOrders2"; history requests still use
                // "getHistoryDriverOrders".
                super.request(arrayOf(page.toString(), size.toString(), driverCode, name, orderDate, orderDateEnd,
                        status, downOrderType), if (!isHistory) "getDriverOrders2" else "getHistoryDriverOrders", object : BaseModel.OnSuccessCallback<DriverOrderBean> {
                    override fun onSuccess(t: DriverOrderBean) {
                        if (checkResult(t.code, t.msg)) {
                            listener().setQueryStatus("QUERYSTATUSSUCCESS")
                            listener().setResultData(t)
                        }
                    }
                })
            }
        }
    }

}
