package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.smallbuer.jsbridge.core.BridgeWebView;

/**
 * Wraps a BridgeWebView in a FrameLayout root; getRoot() returns the root, not the web view.
 */
public final class WebViewBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final BridgeWebView webView;

  public WebViewBinding(FrameLayout rootView, BridgeWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
