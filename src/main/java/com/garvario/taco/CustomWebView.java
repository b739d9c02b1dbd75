/*
 * A WebView that reports it is not a text editor and is otherwise unchanged; its AttributeSet
 * constructor lets layout XML inflate it.
 */
package com.garvario.taco;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

}
