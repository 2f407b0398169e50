package com.qihoo.stat;

/**
 * Stand-in for the 360 stats SDK. It only remembers that stats were closed.
 */
public class QHStatDo {

    public static boolean exited;

    public static void OnExit() {
        exited = true;
    }
}
