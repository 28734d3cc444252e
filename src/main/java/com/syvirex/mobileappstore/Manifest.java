/*
 * Declares the app's custom permission name as a string constant.
 */
package com.syvirex.mobileappstore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.syvirex.mobileappstore.permission.C2D_MESSAGE";
    }
}
