/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.quasatec.garantiasintgt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quasatec.garantiasintgt.permission.C2D_MESSAGE";
    }
}
