/*
 * Submits a driver's grab of an order through one of two request keys: grabOrder posts an order
 * code under "driverRobOrder", and grabOrderV3 posts an order number under "driverRobOrderV3".
 * Both share the DriverGrabOrderBean reply type and the same data result, so an accepted reply
 * from either one replaces whatever the other stored.
 */
package com.galsavik.driver.model

import app.util.Logger
import com.galsavik.driver.bean.DriverGrabOrderBean
import com.galsavik.driver.bean.ParamsDriverGrabOrderBean
import com.galsavik.driver.bean.ParamsDriverGrabOrderBeanV3
import com.bralario.retrofit.BaseDataResultListener

class DriverGrabOrderModel(dataResultListener: BaseDataResultListener<DriverGrabOrderBean>) :
    BaseModel<DriverGrabOrderBean>(dataResultListener) {

    fun grabOrder(orderCode: String,driverCode:String){
        requestWithBody(
            ParamsDriverGrabOrderBean(orderCode,driverCode),
            "driverRobOrder",
            object : OnSuccessCallback<DriverGrabOrderBean> {
                override fun onSuccess(t: DriverGrabOrderBean) {
                    // This line logs before the success check, so rejected replies are logged as
                    // well.
                    Logger.info("sssssss grabOrder code=${t.code} msg=${t.msg} data=${t.data} code=${t.code} success=${t.msg}")
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }

    fun grabOrderV3(orderNo: String,driverCode:String){
        requestWithBody(
            ParamsDriverGrabOrderBeanV3(orderNo, driverCode),
            "driverRobOrderV3",
            object : OnSuccessCallback<DriverGrabOrderBean> {
                override fun onSuccess(t: DriverGrabOrderBean) {
                    // The V3 path writes the same fields but logs nothing.
                    if (isResultSuccess(t.code, t.msg)) {
                        getDataResult().queryStatus = "QUERYSTATUSSUCCESS"
                        getDataResult().resultData = t
                    }
                }

            })
    }
}
