/*
 * Launches the system package installer for a downloaded APK and reports each outcome to
 * StatisticsReporter as a numeric code. It also checks whether the app may install from unknown
 * sources, and it can open a URL in a browser instead. install picks one of two launch paths from
 * the device API level and the app's target SDK: a plain file URI, or a content URI obtained from
 * FileUriUtils. install stores the caller's source in a shared static field, and both launch paths
 * attach that field to every report, so install must set it before either path runs.
 */
package cn.jpush.android.install;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

import cn.jpush.android.utils.PackageUtils;
import cn.jpush.android.report.StatisticsReporter;
import cn.jpush.android.config.InstallConfig;
import cn.jpush.android.logger.Logger;
import json.JsonException;
import json.JsonParams;

public class InstallHelper {

    /**
     * Written by install and read by both launch methods; because it is static, a later install
     * call overwrites the source used by any report still to be sent.
     */
    private static String installSource = "";

    /**
     *
     * @param context
     * @return 1281 / 1280 from the manifest permission check ; 1286 / 1285 from the unknown-sources check (1286 when installs may be requested) ; 0 otherwise
     */
    public static int checkInstallPermission(Context context) {
        // Stays false when context is null or canRequestPackageInstalls throws, so both of those
        // cases yield 1285.
        boolean triggerInstall = false;
        // Below API N the method returns 0. On N and N_MR1 with checkUnknownSources set, the inner
        // O check fails and control also falls through to 0; for example, API 25 with the flag on
        // returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!InstallConfig.checkUnknownSources) {
                // Without unknown-source checking, the result depends only on whether the manifest
                // permission check passes: 1280 if it passes, 1281 if not.
                if (!PackageUtils.hasPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                    return 1281;
                } else {
                    return 1280;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (context != null) {
                        try {
                            // canRequestPackageInstalls exists only from API O, which is why the
                            // enclosing version check guards this call.
                            triggerInstall = context.getPackageManager().canRequestPackageInstalls();
                            if (!triggerInstall) {
                                Logger.warn("InAppAIUtils", "user not grant the permission of installing app from unknown source");
                            } else {
                                Logger.debug("InAppAIUtils", "user grant the permission of installing app from unknown source");
                            }
                        } catch (Throwable e) {
                            Logger.warn("InAppAIUtils", "get can request package install failed, sdk version: " + Build.VERSION.SDK_INT + ", error: " + e.getMessage());
                        }
                    }
                    if (triggerInstall) {
                        return 1286;
                    } else {
                        return 1285;
                    }
                }
            }
        }
        return 0;
    }

    public static int installByWeb(Context context, String url, String extra) {
        // Becomes false only when the fallback launch also throws.
        boolean isStartWeb = true;
        if (context != null) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    // Throwing here sends control to the catch block, the same fallback used when
                    // starting the named browser activity fails.
                    if (!PackageUtils.isPackageInstalled(context, "com.android.browser")) {
                        Logger.info("InAppAIUtils", "install apk not found com.android.browser,user will choose other browser");
                        throw new Throwable("not found com.android.browser,user will choose other browser");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.putExtra("infoProvider", "JPush");
                    context.startActivity(intent);
                } else {
                    // An empty URL returns from inside the try block, so the fallback is never
                    // attempted.
                    return 1274;
                }
            } catch (Throwable e) {
                // fall back to whatever browser handles the link
                try {
                    // The fallback drops the explicit class name, so any activity that handles the
                    // parsed intent may open the link.
                    Intent intent2 = PackageUtils.parseIntent(url, 0);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("infoProvider", "JPush");
                    context.startActivity(intent2);
                } catch (Throwable error) {
                    Logger.warn("InAppAIUtils", "[installByWeb] start install apk fail by web error:" + error.getMessage());
                    isStartWeb = false;
                }
            }
            // 1275 means an activity was started by one of the two paths; 1274 covers a null
            // context, an empty URL and a failed fallback.
            if (isStartWeb) {
                return 1275;
            } else {
                return 1274;
            }
        } else {
            return 1274;
        }
    }

    private static boolean startInstall(Context context, String filePath) {

        JsonParams jsonParams = new JsonParams();

        try {
            File file = new File(filePath);
            String path = file.toString();
            // The file mode is set to 644 so that the installer, which runs as another app, can
            // read the file through a file URI. waitFor blocks until chmod exits, and its exit
            // status is not checked.
            String[] command = {"chmod", "644", path};
            Process process = new ProcessBuilder(command).start();
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
            // Result codes for this path are 1457 for a null URI, 1458 for a started installer,
            // and 1459 for any thrown error, with the message attached.
            Uri fileUri = Uri.fromFile(file);
            if (fileUri == null) {
                Logger.warn("InAppAIUtils", "startInstall fromFile uri is null");
                StatisticsReporter.report(context, installSource, 1457, 0);
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            StatisticsReporter.report(context, installSource, 1458, 0);
            return true;
        } catch (Throwable e) {
            Logger.warn("InAppAIUtils", "[startInstall] error, " + e.getMessage());
            try {
                // A failure to add the message is ignored, so the 1459 report is still sent.
                jsonParams.put("install_errMsg", e.getMessage());
            } catch (Throwable ignored) {

            }

            StatisticsReporter.reportWithExtra(context, installSource, 1459, "", 0, "", jsonParams);
            return false;
        }
    }

    /**
     * 兼容FileProvider 启动安装
     */
    private static boolean startInstallViaFileProvider(Context context, String filePath) {

        try {

            // A null URI is reported as 1452 and stops the launch before any intent is built.
            Uri apkUri = FileUriUtils.getUriForFile(context, new File(filePath));
            if (apkUri == null) {
                Logger.warn("InAppAIUtils", "startInstallN apkUri is null");
                StatisticsReporter.report(context, installSource, 1452, 0);
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the installer read access to the content URI; without this grant, it could
            // not open the APK.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // CLEAR_TASK only takes effect together with NEW_TASK, so the installer starts in a
            // fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The intent is resolved first so that a device with no installer gets a 1486 report
            // instead of an exception from startActivity; success is reported as 1456.
            ResolveInfo main = context.getPackageManager().resolveActivity(intent, 0);
            boolean canHandle = main != null;
            if (canHandle) {
                context.startActivity(intent);
                Logger.debug("InAppAIUtils", "startInstallN success");
            } else {
                Logger.error("InAppAIUtils", "startInstallN failed");
            }
            StatisticsReporter.report(context, installSource, canHandle ? 1456 : 1486, 0);
            return canHandle;
        } catch (Throwable e) {
            Logger.warn("InAppAIUtils", "[startInstallN] FileProvider start install failed, error: " + e.getMessage());
            JsonParams jsonParams = new JsonParams();
            try {
                jsonParams.put("install_errMsg", e.getMessage());
            } catch (JsonException ignored) {

            }
            // After reporting 1455, execution falls through to the final return false.
            StatisticsReporter.reportWithExtra(context, installSource, 1455, "", 0, "", jsonParams);
        }

        return false;
    }

    public static boolean install(Context context, String filePath, String source) {
        installSource = source;

        // From API Q onward the content URI path is always used, and below N the file URI path is
        // always used. Between them, the choice follows the app's target SDK, because a file URI
        // in an intent throws for apps targeting N or later. For example, a device on API 27
        // running an app that targets API 23 uses startInstall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return startInstallViaFileProvider(context, filePath);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return startInstall(context, filePath);
        } else {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                return startInstallViaFileProvider(context, filePath);
            } else {
                return startInstall(context, filePath);
            }
        }
    }
}
