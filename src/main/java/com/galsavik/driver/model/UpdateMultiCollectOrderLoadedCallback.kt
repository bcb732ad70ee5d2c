/*
 * Handles the loaded-status reply: if the model's checkCode accepts the code, the listener gets a
 * success status and then the result.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean

//更新任务状态--已装货
class UpdateMultiCollectOrderLoadedCallback : BaseModel.OnSuccessCallback<NormalResultBean> {
    /**
     * Must be assigned before onSuccess runs, or reading it throws.
     */
    lateinit var model: UpdateMultiCollectOrderModel

    override fun onSuccess(t: NormalResultBean) {
        if (model.checkCode(t.code, t.msg)) {
            model.listener.setQueryStatus("QUERYSTATUSSUCCESS")
            model.listener.setResultData(t)
        }
    }
}
