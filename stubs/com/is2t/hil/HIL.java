/*
 * Stand-in for the simulator's HIL engine, which is the host's and served by no registry.
 * It holds only the members that this project calls.
 */
package com.is2t.hil;

/**
 * Plain stand-in for the simulator's HIL engine.
 * <p>
 * In the simulator, the engine sends the flushed part of an array back to the application. Here the
 * caller's array is the application's own, so there is nothing to copy.
 */
public class HIL {

	/** The one engine of this process. */
	private static final HIL INSTANCE = new HIL();

	/**
	 * Gets the engine.
	 *
	 * @return the engine.
	 */
	public static HIL getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends a part of an array back to the application; the array is already the application's own.
	 *
	 * @param array
	 * 			the array to flush.
	 * @param offset
	 * 			the index of the first byte to flush.
	 * @param length
	 * 			the number of bytes to flush.
	 */
	public void flushContent(byte[] array, int offset, int length) {
	}
}
