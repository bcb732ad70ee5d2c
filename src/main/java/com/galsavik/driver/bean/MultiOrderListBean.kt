/*
 * Carries one entry of a multi-order list as an immutable value, with every field, even latitude,
 * longitude and weight, stored as a non-null String.
 */
package com.galsavik.driver.bean

/**
 * As a data class, it compares, hashes and copies by all twenty-one properties.
 */
data class MultiOrderListBean(
        val buildingName: String,
        val bulk: String,
        val cname: String,
        val code: String,
        val collectAddress: String,
        val collectTime: String,
        val collectTimeEnd: String,
        val contract: String,
        val contractPhone: String,
        val finishTime: String,
        val latitude: String,
        val longitude: String,
        val num: String,
        val orderCode: String,
        val remarks: String,
        val returnBillURL: String,
        val saveAddress: String,
        val sort: String,
        val status: String,
        val type: String,
        val weight: String
)
