/*
 * Empty subclass of the push SDK's JCommonService that adds no behavior.
 */
package com.galsavik.driver.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
