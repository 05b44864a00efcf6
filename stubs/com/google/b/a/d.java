// Stand-in for Guava's shrunk Preconditions: hands on to com.google.common.base.Preconditions.
package com.google.b.a;

import com.google.common.base.Preconditions;

public final class d {
    private d() {
    }

    /**
     * checkNotNull: returns the reference, or throws NullPointerException with the message.
     */
    public static <T> T a(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    /**
     * checkArgument: throws IllegalArgumentException with the message when the expression is false.
     */
    public static void a(boolean expression, Object errorMessage) {
        Preconditions.checkArgument(expression, errorMessage);
    }

    /**
     * checkElementIndex: the index must be at least zero and below size.
     */
    public static int a(int index, int size, String desc) {
        return Preconditions.checkElementIndex(index, size, desc);
    }
}
