package app.push.task;

import n.b.e0.i_2;

import p.s.b.o_2;

public final class NonNullStringMapper implements i_2 {
    public static final NonNullStringMapper INSTANCE = new NonNullStringMapper();

    @Override
    public final Object apply(Object obj) {
        // Non-String input fails this cast with ClassCastException. A String is returned as is.
        String it = (String) obj;
        o_2.c(it, "it");
        return it;
    }

    private NonNullStringMapper() {
    }
}
