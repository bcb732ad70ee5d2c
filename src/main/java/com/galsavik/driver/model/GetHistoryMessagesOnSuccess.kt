/*
 * Success callback that reports a MessageBean to the listener of its GetHistoryMessagesModel once
 * checkResult accepts the code and message.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.MessageBean

class GetHistoryMessagesOnSuccess : BaseModel.OnSuccessCallback<MessageBean> {
    /**
     * Must be set before onSuccess is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: GetHistoryMessagesModel
    override fun onSuccess(t: MessageBean) {
        if(model.checkResult(t.code,t.msg)){
            model.listener().setQueryStatus("QUERYSTATUSSUCCESS")
            model.listener().setResultData(t)
        }
    }
}
