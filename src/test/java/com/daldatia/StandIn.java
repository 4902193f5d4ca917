/*
 * Starts StandInServer and sets all four server addresses in Constants to one base URL on
 * localhost. It returns that URL so tests can build download addresses from it.
 */
package com.daldatia;

import com.daldatia.common.Constants;

/** Test helper: starts the stand-in server of stubs/ and points the app's four server settings at it. */
public class StandIn {
	public static String use() {
		String base = "http://127.0.0.1:" + stubs.StandInServer.start() + "/";
		Constants.DataServerIP = base;
		Constants.StoreServerIP = base;
		Constants.NiapfServerIP = base;
		Constants.UpdateServerIP = base;
		return base;
	}
}
