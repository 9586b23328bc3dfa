/*
 * Exposes a single permission name string as a nested constant for other code to reference.
 */
package com.priletec.nearby;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.priletec.nearby.permission.MAPS_RECEIVE";
    }
}
