/*
 * Exposes a single permission name string as a compile-time constant under Manifest.permission.
 */
package com.qualetix;

public  final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.qualetix.permission.C2D_MESSAGE";
    }
}
