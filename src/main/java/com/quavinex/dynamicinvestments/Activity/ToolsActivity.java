/*
 * Shows the tools page named by the toolslink string resource.
 */
package com.quavinex.dynamicinvestments.Activity;

import com.quavinex.dynamicinvestments.R;

public class ToolsActivity extends WebViewActivity {

    @Override
    protected String link() {
        return getString(R.string.toolslink);
    }
}
