package com.galsavik.driver.model

import com.galsavik.driver.bean.NormalResultBean
import com.bralario.retrofit.BaseDataResultListener

//多单更新集合任务状态
class UpdateMultiCollectOrderModel(dataResultListener: BaseDataResultListener<NormalResultBean>) :
    BaseModel<NormalResultBean>(dataResultListener) {

}
