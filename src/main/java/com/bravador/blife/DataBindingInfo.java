/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.bravador.blife;

public class DataBindingInfo {}
