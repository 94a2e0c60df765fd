package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the activity that hosts a Unity game.
 */
public class UnityPlayerActivity extends Activity {
}
