// Stand-in for Guava's shrunk Optional: wraps com.google.common.base.Optional.
package com.google.b.a;

import com.google.common.base.Optional;

public final class c {
    private final Optional<Object> optional;

    private c(Optional<Object> optional) {
        this.optional = optional;
    }

    /**
     * A present value; the value must not be null.
     */
    public static c a(Object value) {
        return new c(Optional.of(value));
    }

    /**
     * An absent value.
     */
    public static c c() {
        return new c(Optional.absent());
    }

    /**
     * True when a value is present.
     */
    public boolean a() {
        return this.optional.isPresent();
    }

    /**
     * The value; throws IllegalStateException when absent.
     */
    public Object b() {
        return this.optional.get();
    }
}
