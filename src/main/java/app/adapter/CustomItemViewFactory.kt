/*
 * Builds the view for a StateLayoutManager status, reusing convertView when it is already a
 * StatusView and otherwise creating one wired to the holder's retry task.
 */
package app.adapter

import android.view.View
import app.util.AppConfig
import app.util.StatusView
import statelayout.StateLayoutManager

class CustomItemViewFactory : StateLayoutManager.ItemViewFactory {
    override fun createView(
        holder: StateLayoutManager.StateLayout,
        convertView: View?,
        status: Int,
    ): View {
        val statusView = (convertView as? StatusView) ?: StatusView(holder.context, holder.retryTask)
        //自定义设置状态变化效果
        statusView.status = status
        //根据布局Key设定指定状态加载提示
        statusView.setMsgViewVisibility(AppConfig.hideLoadingKey != holder.key)
        return statusView
    }
}
