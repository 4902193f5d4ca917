/*
 * Empty class in the graphics package; it declares no fields or methods.
 */
package com.daldatia.appManagement.platform.graphics;

public class MGraphics
{
}
