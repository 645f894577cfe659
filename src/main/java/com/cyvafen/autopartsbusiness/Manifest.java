/*
 * Holds a single permission name as a string constant.
 */
package com.cyvafen.autopartsbusiness;

public final class Manifest {
    public static final class permission {
        public static final String autopartsbusiness = "getui.permission.GetuiService.com.tigo.autopartsbusiness";
    }
}
