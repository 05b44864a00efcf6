// Stand-in for the analytics library's shrunk exception parser: describes an uncaught exception.
package com.google.a.a.a;

public interface s {
    String a(String threadName, Throwable throwable);
}
