package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player, which is not rebuilt here: it holds the game's activity and keeps
 * each message sent to the game as {game object, method, payload}, for whatever plays Unity's part.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Only appends the call to messages, unlike Unity, which delivers the message to the named
     * method of the named game object.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(new String[]{gameObject, methodName, message});
    }
}
