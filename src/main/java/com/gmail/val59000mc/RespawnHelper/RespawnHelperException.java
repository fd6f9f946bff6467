/*
 * Checked exception carrying only a message; the respawn listener logs it when debugging.
 */
package com.gmail.val59000mc.RespawnHelper;

public class RespawnHelperException extends Exception {

	private static final long serialVersionUID = 8931938871326421992L;
	
	public RespawnHelperException(String message) {
		super(message);
	}

}
