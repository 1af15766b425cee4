// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context native modules are created with. */
public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
