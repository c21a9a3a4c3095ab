/*
 * Holds one compile-time flag, VERSION_SNU, fixed at false.
 */
package com.bravador.blifelib;

public class Predefine
{
    public static final boolean VERSION_SNU = false;
}
