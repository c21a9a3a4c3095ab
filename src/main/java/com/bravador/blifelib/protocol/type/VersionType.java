/*
 * Three version constants whose ordinals run 0 to 2 in declaration order.
 */
package com.bravador.blifelib.protocol.type;

public enum VersionType {
    Version_no,
    Version_1,
    Version_2
}
