/*
 * Requests "getAllEnableOilCard" through the inherited request and forwards the
 * EnableOilCardResultBean to the listener once checkResult accepts its code and message.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.EnableOilCardResultBean
import com.bralario.retrofit.BaseDataResultListener

/**获取司机所有的可用的油卡*/
class GetEnableOilCardModel(dataResultListener: BaseDataResultListener<EnableOilCardResultBean>) : BaseModel<EnableOilCardResultBean>(dataResultListener) {
    fun queryEnableOilCard(oilCarNo: String){
        // oilCarNo is the only argument sent with "getAllEnableOilCard".
        super.request(arrayOf(oilCarNo),"getAllEnableOilCard",object : BaseModel.OnSuccessCallback<EnableOilCardResultBean> {
            override fun onSuccess(t: EnableOilCardResultBean) {
                // A rejected result skips both the status and the data.
                if (checkResult(t.code, t.msg)) {
                    listener().setQueryStatus("QUERYSTATUSSUCCESS")
                    listener().setResultData(t)
                }
            }
        })
    }
}
