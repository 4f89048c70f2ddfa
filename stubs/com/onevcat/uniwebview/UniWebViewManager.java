/* Stand-in for UniWebView's manager: the web-view dialogs Unity has shown. */
package com.onevcat.uniwebview;

import java.util.ArrayList;

public class UniWebViewManager {
    private static final UniWebViewManager instance = new UniWebViewManager();
    private final ArrayList<UniWebViewDialog> showingDialogs = new ArrayList<UniWebViewDialog>();

    public static UniWebViewManager Instance() {
        return instance;
    }

    public ArrayList<UniWebViewDialog> getShowingWebViewDialogs() {
        return showingDialogs;
    }
}
