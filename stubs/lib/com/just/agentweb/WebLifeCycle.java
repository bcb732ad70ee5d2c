// Stand-in for AgentWeb com.just.agentweb.WebLifeCycle (not on Maven Central).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
