/*
 * Stand-in for the Mintegral (MBridge) SDK's native frame (a group of campaigns loaded by frame).
 */
package com.mbridge.msdk.out;

public class Frame {
}
