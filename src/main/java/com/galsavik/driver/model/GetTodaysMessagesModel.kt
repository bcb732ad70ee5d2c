/*
 * Fetches a page of messages for a driver id under "getTodaysMessages"; page numbers are sent as
 * text, and an accepted reply sets the status and then the data on viewModel().
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.MessageBean
import com.bralario.retrofit.BaseDataResultListener

class GetTodaysMessagesModel(dataResultListener: BaseDataResultListener<MessageBean>) :
    BaseModel<MessageBean>(dataResultListener) {

    fun queryTodaysMessages(
        page: Int,
        pageSize: Int,
        driverId: String) {
        // The positional order is page, pageSize, driverId, so page 1 with size 10 becomes "1" and
        // "10".
        request(
            arrayOf(page.toString(), pageSize.toString(), driverId),
            "getTodaysMessages",
            object : OnSuccessCallback<MessageBean> {
                override fun onSuccess(t: MessageBean) {
                    if (isSuccess(t.code, t.msg)) {
                        viewModel().setQueryStatus("QUERYSTATUSSUCCESS")
                        viewModel().setResultData(t)
                    }
                }
            })
    }
}
