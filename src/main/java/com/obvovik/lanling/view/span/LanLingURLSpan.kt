package com.obvovik.lanling.view.span

import android.text.style.URLSpan

/**
 * Base of the app's link spans: a URLSpan whose tap each subclass handles by the link's scheme.
 */
open class LanLingURLSpan(url: String) : URLSpan(url)
