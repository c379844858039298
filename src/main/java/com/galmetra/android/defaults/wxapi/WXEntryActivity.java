/*
 * Declares an empty class with no members or behaviour.
 */
package com.galmetra.android.defaults.wxapi;

public class WXEntryActivity {
}
