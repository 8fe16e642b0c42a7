/* Stand-in for AgentWeb's DefaultWebClient (see AgentWeb.java): only the mode the app names. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
