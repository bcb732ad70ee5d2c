/*
 * Launches Baidu Map or Amap for driving directions or for a single place. Each URI is built by
 * string concatenation and fired through context.startActivity. Every entry point first calls
 * isPackageInstalled with the map app's package name, and shows a short toast instead when the app
 * is missing. The order-based methods pick the start, the end and, for Baidu only, via points from
 * the order's multiOrderList, depending on whether its first sub-order has type C. The place
 * methods navigate to given coordinates, or fall back to a keyword search when a coordinate is
 * empty.
 */
package app.driver

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.galsavik.driver.bean.GrabbableOrederBean
import com.galsavik.driver.bean.MultiOrderListBean
import com.galsavik.driver.model.MapViaPoints
import com.galsavik.driver.model.ViaPoint
import java.net.URLEncoder

object MapNavigator {
    /**
     * Builds a Baidu direction URI from the order and marks every coordinate as gcj02 with driving
     * mode.
     */
    fun navigateBaidu(context: Context, driverOrderBeanItem: GrabbableOrederBean) {
        if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
            val intent = Intent()
            val multiOrderList: List<MultiOrderListBean>? = driverOrderBeanItem.multiOrderList
            // With no sub-orders the route runs from the order's source to its destination with no
            // via points, and the method returns right after launching.
            if (multiOrderList == null || multiOrderList.isEmpty()) {
                intent.data =
                    Uri.parse(
                        "baidumap://map/direction?origin=" + ("latlng:" + driverOrderBeanItem.sourceAddrLatitude + "," + driverOrderBeanItem.sourceAddrLongitude + "|name:" + driverOrderBeanItem.sourceAddr) + "&destination=" + ("latlng:" + driverOrderBeanItem.destAddrLatitude + "," + driverOrderBeanItem.destAddrLongitude + "|name:" + driverOrderBeanItem.destAddr) + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo",
                    )
                context.startActivity(intent)
                return
            }
            // The type test ignores case, so "c" also counts. It decides which end of the route
            // the sub-orders take over.
            val firstIsTypeC: Boolean =
                driverOrderBeanItem.multiOrderList.get(0).type.equals("C", true)
            val firstBean: MultiOrderListBean = driverOrderBeanItem.multiOrderList.get(0)
            // Example with sub-orders [A(type C), B, D]: the origin is A's coordinates and
            // collectAddress, and the destination is the order's own destAddr. If A is not type C,
            // the origin is the order's sourceAddr and the destination is the last sub-order, D.
            val origin: String =
                if (firstIsTypeC) "latlng:" + firstBean.latitude + "," + firstBean.longitude + "|name:" + firstBean.collectAddress else "latlng:" + driverOrderBeanItem.sourceAddrLatitude + "," + driverOrderBeanItem.sourceAddrLongitude + "|name:" + driverOrderBeanItem.sourceAddr
            val lastBean = driverOrderBeanItem.multiOrderList.last()
            val destination: String =
                if (firstIsTypeC) "latlng:" + driverOrderBeanItem.destAddrLatitude + "," + driverOrderBeanItem.destAddrLongitude + "|name:" + driverOrderBeanItem.destAddr else "latlng:" + lastBean.latitude + "," + lastBean.longitude + "|name:" + lastBean.collectAddress
            // The sub-orders not used as origin or destination become via points
            val viaPoints = ArrayList<ViaPoint>()
            // For type C the first sub-order is already the origin, so index 1 onward becomes via
            // points, and [A, B, D] gives B, D. Otherwise the last sub-order is the destination,
            // so all but the last are kept, and [A, B, D] gives A, B. A single sub-order yields an
            // empty via list in both branches.
            if (firstIsTypeC) {
                var i: Int = 0
                for (bean: MultiOrderListBean in driverOrderBeanItem.multiOrderList) {
                    val nextIndex: Int = i + 1
                    if (i > 0) {
                        viaPoints.add(
                            ViaPoint(
                                bean.latitude.toDoubleOrNull(),
                                bean.longitude.toDoubleOrNull(),
                                bean.collectAddress,
                            ),
                        )
                    }
                    i = nextIndex
                }
            } else {
                var i2: Int = 0
                for (bean: MultiOrderListBean in driverOrderBeanItem.multiOrderList) {
                    val nextIndex: Int = i2 + 1
                    if (i2 < driverOrderBeanItem.multiOrderList.size - 1) {
                        viaPoints.add(
                            ViaPoint(
                                bean.latitude.toDoubleOrNull(),
                                bean.longitude.toDoubleOrNull(),
                                bean.collectAddress,
                            ),
                        )
                    }
                    i2 = nextIndex
                }
            }
            val viaPointsJson: String = ViaPointJson.toJson(MapViaPoints(viaPoints))
            Log.e("=====", viaPointsJson)
            // The via-point JSON is URL-encoded as UTF-8 because it carries braces, quotes and
            // commas. The origin and destination strings are concatenated as they are.
            intent.setData(
                Uri.parse(
                    "baidumap://map/direction?origin=" + origin + "&destination=" + destination + "&viaPoints=" + URLEncoder.encode(
                        viaPointsJson,
                        "utf-8",
                    ) + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo",
                ),
            )
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens Baidu Map for one place. With both coordinates present it starts driving navigation
     * straight to lat,lon as gcj02. If either one is empty, it searches by poiname, or by address
     * when poiname is empty, and leaves the other search parameters blank.
     */
    fun navigateBaiduPlace(context: Context, lat: String, lon: String, poiname: String, address: String) {
        if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
            val intent = Intent()
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                intent.setData(
                    Uri.parse(
                        "baidumap://map/place/search?query=" + Uri.encode(if (TextUtils.isEmpty(poiname)) address else poiname) + "&region=&location=&radius=&bounds=&src=andr.baidu.openAPIdemo",
                    ),
                )
            } else {
                intent.setData(Uri.parse("baidumap://map/navi?location=" + lat + "," + lon + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo"))
            }
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Chooses the start and end the same way as navigateBaidu, but Amap gets only the two
     * endpoints and their names, so middle sub-orders are not passed on. A single launch follows
     * whichever branch ran.
     */
    fun navigateAmap(context: Context, driverOrderBeanItem: GrabbableOrederBean) {
        if (isPackageInstalled(context, "com.autonavi.minimap")) {
            val intent = Intent()
            val multiOrderList: List<MultiOrderListBean>? = driverOrderBeanItem.multiOrderList
            if (multiOrderList == null || multiOrderList.isEmpty()) {
                intent.data =
                    Uri.parse(
                        "amapuri://route/plan/?slat=" + driverOrderBeanItem.sourceAddrLatitude + "&slon=" + driverOrderBeanItem.sourceAddrLongitude + "&sname=" + driverOrderBeanItem.sourceAddr + "&dlat=" + driverOrderBeanItem.destAddrLatitude + "&dlon=" + driverOrderBeanItem.destAddrLongitude + "&dname=" + driverOrderBeanItem.destAddr + "&dev=0&t=0",
                    )
            } else {
                val firstIsTypeC: Boolean =
                    driverOrderBeanItem.multiOrderList.get(0).type.equals("C", true)
                val firstBean: MultiOrderListBean = driverOrderBeanItem.multiOrderList.get(0)
                val lastBean = driverOrderBeanItem.multiOrderList.last()
                if (firstIsTypeC) {
                    intent.data =
                        Uri.parse(
                            "amapuri://route/plan/?slat=" + firstBean.latitude + "&slon=" + firstBean.longitude + "&sname=" + firstBean.collectAddress + "&dlat=" + driverOrderBeanItem.destAddrLatitude + "&dlon=" + driverOrderBeanItem.destAddrLongitude + "&dname=" + driverOrderBeanItem.destAddr + "&dev=0&t=0",
                        )
                } else {
                    intent.data =
                        Uri.parse(
                            "amapuri://route/plan/?slat=" + driverOrderBeanItem.sourceAddrLatitude + "&slon=" + driverOrderBeanItem.sourceAddrLongitude + "&sname=" + driverOrderBeanItem.sourceAddr + "&dlat=" + lastBean.latitude + "&dlon=" + lastBean.longitude + "&dname=" + lastBean.collectAddress + "&dev=0&t=0",
                        )
                }
            }
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike the other methods, this one sets the VIEW action and DEFAULT category explicitly.
     * With both coordinates it starts navigation to lat/lon. With either one empty it runs a
     * keyword search by poiname, or by address when poiname is empty, and the empty coordinates
     * are still copied into lat2 and lon2.
     */
    fun navigateAmapPlace(context: Context, lat: String, lon: String, poiname: String, address: String) {
        if (isPackageInstalled(context, "com.autonavi.minimap")) {
            val intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.DEFAULT")
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                intent.setData(
                    Uri.parse(
                        "androidamap://poi?sourceApplication=softname&keywords=" + Uri.encode(if (TextUtils.isEmpty(poiname)) address else poiname) + "&lat1=&amp;lon1=&lat2=" + lat + "&lon2=" + lon + "&dev=0",
                    ),
                )
            } else {
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&lat=" + lat + "&lon=" + lon + "&dev=0&style=2&poiname="))
            }
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only when some installed package's name equals packagename exactly, and false
     * when none matches. Each call scans the full list from getInstalledPackages(0).
     */
    fun isPackageInstalled(context: Context, packagename: String): Boolean {
        val installedPackages: List<PackageInfo> =
            context.getPackageManager().getInstalledPackages(0)
        val size: Int = installedPackages.size

        for (i: Int in 0..<size) {
            if (installedPackages.get(i).packageName == packagename) {
                return true
            }
        }
        return false
    }
}
