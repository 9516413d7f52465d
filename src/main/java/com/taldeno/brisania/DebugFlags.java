package com.taldeno.brisania;

/** Compile-time debug switch. */
public final class DebugFlags {
    /**
     * Being a compile-time constant false, any code guarded by this flag is dropped by the Java
     * compiler, so flipping it requires recompiling every class that reads it.
     */
    public static final boolean DEBUG_ENABLED = false;
}
