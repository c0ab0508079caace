// Stand-in for the game framework's Validator.
package com.alritra.framework.util;

public class Validator {
    public static boolean isValidString(String s) { return s != null && !s.isEmpty(); }
}
