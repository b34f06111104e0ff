/*
 * Empty abstract class with no fields or methods.
 */
package com.galridex.galridex;

public abstract class DirectFirebaseService$$ExternalSyntheticApiModelOutline1 {}
