package com.bralario.retrofit

/**
 * A model reports a request's status, error text and result through this; BaseViewModel posts
 * them to its LiveData.
 */
interface BaseDataResultListener<T> {
    fun setQueryStatus(string: String)

    fun setErrorMsg(errorMsg: String)

    fun setResultData(result: T)
}
