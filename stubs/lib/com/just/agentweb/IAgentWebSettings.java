// Stand-in for AgentWeb com.just.agentweb.IAgentWebSettings (not on Maven Central).
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
