/*
 * Holds the app's permission name string as a constant.
 */
package com.zenvalor.mealf2019;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.zenvalor.mealf2019.permission.C2D_MESSAGE";
    }
}
