/*
 * Stand-in for the outside permission library's base activity: an Activity, nothing more.
 */
package com.permission.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
