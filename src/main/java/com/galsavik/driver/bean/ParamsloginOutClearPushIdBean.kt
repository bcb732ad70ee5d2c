package com.galsavik.driver.bean

/**
 * Sent at logout; both fields start as empty strings and can never hold null.
 */
class ParamsloginOutClearPushIdBean {
    /**
     * code 登出用户代码（运力平台人员账号）
     */
    var code:String=""
    /**
     *registrationId APP唯一标识
     */
    var registrationId:String=""
}
