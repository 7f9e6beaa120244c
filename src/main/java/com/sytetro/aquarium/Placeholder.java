/*
 * An empty final class; it declares no fields or methods.
 */
package com.sytetro.aquarium;

public final class Placeholder {}
