/*
 * Android Activity subclass with no members, inheriting all Activity behavior unchanged.
 */
package com.privizo.hermes.media;

import android.app.Activity;

public class VodPlayerActivity extends Activity{
}
