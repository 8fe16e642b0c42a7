/* Stand-in for AgentWeb's WebChromeClient (see AgentWeb.java): the platform client as it is. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
