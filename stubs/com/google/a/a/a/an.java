// Stand-in for the analytics library's shrunk usage fields.
package com.google.a.a.a;

public enum an {
    EASY_TRACKER_ACTIVITY_START,
    EASY_TRACKER_ACTIVITY_STOP
}
