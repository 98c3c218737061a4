/*
 * Holds one permission name constant built from the app's package name.
 */
package com.cyvilix.manga_mlml;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyvilix.manga_mlml.permission.C2D_MESSAGE";
    }
}
