/*
 * A model with no methods of its own; GetHistoryMessagesOnSuccess uses its checkResult and
 * listener.
 */
package com.galsavik.driver.model

import com.galsavik.driver.bean.MessageBean
import com.bralario.retrofit.BaseDataResultListener

class GetHistoryMessagesModel(dataResultListener: BaseDataResultListener<MessageBean>) : BaseModel<MessageBean>(dataResultListener) {

}
