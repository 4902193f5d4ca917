/*
 * Empty class in the event package; it declares no fields or methods.
 */
package com.daldatia.appManagement.platform.event;

public class MTouch {
}
