// Stand-in for Guava's shrunk ImmutableList.Builder: wraps com.google.common.collect.ImmutableList.Builder.
package com.google.b.b;

import com.google.common.collect.ImmutableList;

public final class g {
    private final ImmutableList.Builder<Object> builder = ImmutableList.builder();

    public g() {
    }

    /**
     * Adds an element; null is rejected.
     */
    public g b(Object element) {
        this.builder.add(element);
        return this;
    }

    /**
     * Builds the immutable list of the elements added so far.
     */
    public e a() {
        return new e(this.builder.build());
    }
}
