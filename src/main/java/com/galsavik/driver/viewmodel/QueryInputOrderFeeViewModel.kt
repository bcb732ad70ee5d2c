/*
 * Queries the fee for one order, by its code, through QueryInputOrderFeeModel. Results are typed
 * as QueryInputOrderFeeBean for the base class that the model is registered with.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.galsavik.driver.model.QueryInputOrderFeeModel

class QueryInputOrderFeeViewModel : BaseViewModel<QueryInputOrderFeeBean>(){
    private var queryOrderFeeModel: QueryInputOrderFeeModel = QueryInputOrderFeeModel(this)

    init {
        setModel(queryOrderFeeModel)
    }

    fun queryOrderFee(orderCode: String) {
        queryOrderFeeModel.queryInputOrderFee(orderCode)
    }
}
