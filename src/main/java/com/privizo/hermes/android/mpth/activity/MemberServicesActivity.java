/*
 * Declares an Activity with no members, so it has only the platform's default behaviour.
 */
package com.privizo.hermes.android.mpth.activity;

import android.app.Activity;

public class MemberServicesActivity extends Activity
{
}
