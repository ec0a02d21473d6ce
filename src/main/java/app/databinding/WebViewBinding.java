package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.smallbuer.jsbridge.core.BridgeWebView;

/**
 * Wraps a BridgeWebView in a FrameLayout root; a() returns the root, not the web view.
 */
public final class WebViewBinding implements i.e0.a_2 {
  public final FrameLayout rootView;

  public final BridgeWebView webView;

  public WebViewBinding(FrameLayout rootView, BridgeWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public View a() {
    return rootView;
  }
}
