/*
 * Wraps one mutable ParamsInputExpenseBean list, which callers can edit in place.
 */
package com.galsavik.driver.bean

data class PramVerBondFeeDetailList(
    var verBondFeeDetailList : MutableList<ParamsInputExpenseBean>
)
