/*
 * Declares no methods, so implementing it requires nothing beyond the type.
 */
package com.bravador.blife.activity.fnl;

public interface FitmeterCommandResponseCallback {
}
