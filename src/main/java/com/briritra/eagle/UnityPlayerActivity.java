/*
 * Adds nothing of its own; all its behavior comes from UnityPlayerNativeActivity.
 */
package com.briritra.eagle;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
