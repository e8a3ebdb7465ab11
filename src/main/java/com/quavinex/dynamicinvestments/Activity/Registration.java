/*
 * Shows the registration page named by the registerlink string resource.
 */
package com.quavinex.dynamicinvestments.Activity;

import com.quavinex.dynamicinvestments.R;

public class Registration extends WebViewActivity {

    @Override
    protected String link() {
        return getString(R.string.registerlink);
    }
}
