// Stand-in for the Widdit lock screen SDK, which is not served here. It does nothing.
package com.widdit.lockScreenShell;

import android.content.Context;

public class HomeBaseBootstrap {

    public HomeBaseBootstrap(Context context) {
    }
}
