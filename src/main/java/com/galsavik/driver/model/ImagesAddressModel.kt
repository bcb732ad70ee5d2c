/*
 * Holds an address, its index and a list of image strings, and only images can be reassigned from
 * outside the class.
 */
package com.galsavik.driver.model

class ImagesAddressModel(address: String, index: Int, images: List<String>) {

    var address = ""
        private set

    var index = 0
        private set

    var images: List<String>


    init {
        this.address = address
        this.index = index
        this.images = images
    }
}
