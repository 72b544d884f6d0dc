package com.bradazo.authenlibs.config;

/**
 * ID of Games
 *
 */
public class GameCode {
	
	/**
	 * ID of UnderCity Fighter
	 */
	public static int UnderCityFighter = 9;

	/**
	 * Id of Awe Platform
	 */
	public static int Bradazo = 1;
}
