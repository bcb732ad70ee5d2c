/*
 * Shares a web link to WeChat through its open SDK. It creates an API object for appId and stops
 * with a toast when WeChat is not installed. Otherwise it sends a webpage message carrying the
 * URL, title, description and thumbnail.
 */
package app.driver

import android.content.Context
import android.graphics.Bitmap
import app.util.ToastUtils2
import com.galsavik.driver.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import util.AppUtils

object WeChatShare {
    fun shareWebpage(context: Context?, appId: String?, webpageUrl: String?, title: String?, description: String?, bitmap: Bitmap?, scene: Boolean) {
        val wxApi = WXAPIFactory.createWXAPI(context, appId)
        if (!wxApi.isWXAppInstalled()) {
            // The toast is skipped when context is null, but the method still returns without
            // sending anything.
            if (context != null) {
                ToastUtils2.showToast(context, AppUtils.getString(R.string.string_wechat_not_installed))
            }
            return
        }
        val webpageObject: WXWebpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl
        val mediaMessage: WXMediaMessage = WXMediaMessage(webpageObject)
        mediaMessage.title = title
        mediaMessage.description = description
        mediaMessage.setThumbImage(bitmap)
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = mediaMessage
        // The boolean scene flag becomes the request's integer scene field.
        req.scene = if (scene) 1 else 0
        wxApi.sendReq(req)
    }
}
