/*
 * Holds one permission name as a string constant, nested under permission so other code can
 * reference it.
 */
package io.rong.imkit;

public final class Manifest {
    
    public static final class permission{
        public static final String MIPUSH_RECEIVE="com.garvevan.MusicCommenter.permission.MIPUSH_RECEIVE";
    }
}
