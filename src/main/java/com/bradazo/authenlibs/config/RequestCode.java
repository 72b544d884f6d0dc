/*
 * Groups three fixed integer request codes as public static final constants, with no logic of its
 * own.
 */
package com.bradazo.authenlibs.config;

public class RequestCode {
	
	/*
	 * Authen request code
	 */
	public static final int AuthenRequestCode = 138;
	public static final int InviteRequestCode = 154;
	public static final int SharedRequestCode = 266;
	
}
