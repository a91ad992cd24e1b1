/*
 * Provides the C2D_MESSAGE permission name for this package as a constant.
 */
package com.ixsafen.Localytics;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ObreVik.fantasticchefs.permission.C2D_MESSAGE";
    }
}
