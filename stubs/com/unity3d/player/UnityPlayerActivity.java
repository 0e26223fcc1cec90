// Stand-in for the Unity engine's player activity: a plain Activity, not the real engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Hosts nothing; subclasses get the plain Activity lifecycle.
 */
public class UnityPlayerActivity extends Activity {
}
