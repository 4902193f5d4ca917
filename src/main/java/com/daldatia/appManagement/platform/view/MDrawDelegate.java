/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.daldatia.appManagement.platform.view;

public interface MDrawDelegate {
}
