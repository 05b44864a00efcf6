// Stand-in for Guava's shrunk ImmutableList: wraps com.google.common.collect.ImmutableList.
package com.google.b.b;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;

/**
 * Raw Iterable, as the callers cast it to Iterable of their element type.
 */
@SuppressWarnings("rawtypes")
public final class e implements Iterable {
    private final ImmutableList<Object> list;

    e(ImmutableList<Object> list) {
        this.list = list;
    }

    public Object get(int index) {
        return this.list.get(index);
    }

    @Override
    public Iterator iterator() {
        return this.list.iterator();
    }
}
