/*
 * A WebView subclass whose two constructors pass straight through to WebView, the attribute one
 * letting layouts inflate it.
 */
package com.brineria.czyydctbx.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for word notes.
 */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
