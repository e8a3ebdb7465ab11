/*
 * Shows the page named by the first extra of its launching intent.
 */
package com.quavinex.dynamicinvestments.Activity;

public class LocateUs extends WebViewActivity {
}
