// Stand-in for AgentWeb com.just.agentweb.DefaultWebClient: only its OpenOtherPageWays is used.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
