/*
 * Stand-in for the 3733 SDK's role info (outside code, not part of this project): the game role
 * that GameSDK.submitRoleInfo hands the core.
 */
package com.c3733.sdk.params;

public class RoleInfo {
}
