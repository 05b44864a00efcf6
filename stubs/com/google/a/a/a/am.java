// Stand-in for the analytics library's shrunk usage record: remembers which fields were used.
package com.google.a.a.a;

import java.util.EnumSet;
import java.util.Set;

public final class am {
    private static final am INSTANCE = new am();

    private final Set<an> used = EnumSet.noneOf(an.class);

    private am() {
    }

    public static am a() {
        return INSTANCE;
    }

    /**
     * Records that the field was used.
     */
    public synchronized void a(an field) {
        this.used.add(field);
    }
}
