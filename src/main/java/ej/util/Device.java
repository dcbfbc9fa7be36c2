package ej.util;

import com.is2t.hil.HIL;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Used by the Front Panel to ask the Operating System information
 * about the targeted device.
 * This implementation of the Device class is an example of a possible
 * implementation (no guarantee is offered on that for unspecified devices).
 */
public class Device {

	/** Default device architecture name. */
	private static final String DEFAULT_ARCHITECTURE_NAME = "VirtualDevice";
	
	/** Prefix of the system properties. */
	private static final String PROPERTY_PREFIX = "s3.mock.device.";

	/** System property key to override the device ID. */
	public static final String PROPERTY_ID = PROPERTY_PREFIX+"id";

	/** System property to override the device ID length. */
	public static final String PROPERTY_ID_LENGTH = PROPERTY_PREFIX+"id.length";

	/** System property key to override the architecture name. */
	public static final String PROPERTY_ARCHITECTURE_NAME = PROPERTY_PREFIX + "architecture";

	/**
	 * Pattern that indicates this device is a mock.
	 */
	private static final byte[] VIRTUAL_DEVICE_ID_PATTERN = {0x19, 0x66};

    /**
     * Gets the device architecture name as C-string and flushes it to the caller.
     *
     * @param buffer
     * 			The result array where the response as an ASCII C-string (i.e. NULL-terminated)
     * 			will be stored.
     * @param size
     * 			The usable size of the buffer.
     *
     * @return always true.
     */
    public static boolean getArchitectureNative(byte[] buffer, int size) {
        // The returned length counts the terminating null, so the flush below also sends the
        // terminator.
        int length = getArchitecture(buffer, size);
        HIL.getInstance().flushContent(buffer, 0, length);
        // Returns true even when the buffer was too small to hold anything.
        return true;

    }

	/**
	 * Gets the device architecture name.
	 * <p>
	 * The default value is {@link #DEFAULT_ARCHITECTURE_NAME}. It can be overridden using the property
	 * {@value #PROPERTY_ARCHITECTURE_NAME}.
	 * <p>
	 * This method is similar to {@link #getArchitecture(byte[], int)}.
	 * 
	 * @return the architecture name.
	 */
	public static String getArchitectureName() {
		// Falls back to the default only when the property is unset, so an empty value is returned
		// as is.
		return System.getProperty(PROPERTY_ARCHITECTURE_NAME, DEFAULT_ARCHITECTURE_NAME);
	}

	/**
	 * Gets a string representing the device architecture name.
	 * <p>
	 * The value is set using the system property {@value #PROPERTY_ARCHITECTURE_NAME}.
	 * <p>
	 * This method is similar to {@link #getArchitectureName()} but stores the name in a buffer.
	 * 
	 * @param buffer
	 * 			The result array where the architecture name will be store as an ASCII C-string (i.e. NULL-terminated).
	 * @param size
	 * 			The usable size of the buffer; the name is truncated to fit.
     * 
	 * @return the number of bytes stored, including the null character.
	 *
	 * @see Device#getId(byte[],int)
	 */
	public static int getArchitecture(byte[] buffer, int size) {
		String architectureName = getArchitectureName();
		byte[] globalID = architectureName.getBytes();
		
		// Reserves the last usable byte for the null terminator. For example, a 13-byte name with
		// size 8 copies 7 bytes and returns 8. With size 0, length is -1 and nothing is written.
		int length = globalID.length >= size ? size - 1: globalID.length;
		if (length >= 0) {
			System.arraycopy(globalID, 0, buffer, 0, length);
			buffer[length] = 0;
		}
		return length+1;
	}
	
	/**
     * Gets the device identifier and flushes it to the caller.
     *
     * @param buffer
     * 			The result array where the device identifier will be stored.
     * @param size
     * 			The maximum number of bytes to store.
     *
     * @return the number of bytes of the identifier.
     */
    public static int getIdNative(byte[] buffer, int size) {
        int length = getId(buffer, size);
        // Only the identifier bytes are flushed; no terminator is added.
        HIL.getInstance().flushContent(buffer, 0, length);
        return length;
    }

	/**
	 * Gets the device and its current configuration identifier.
	 * <p>
	 * If {@link #PROPERTY_ID} is set, it is converted as an array of bytes. Else, it is computed
	 * from network interfaces identifiers.
	 * <p>
	 * When computed, if its length is shorter than {@link #PROPERTY_ID_LENGTH} and the buffer length, the identifier is
	 * copied until one of both limits is reached.
	 * 
	 * @param buffer
	 * 			The result array where the device identifier (ID) will be stored.
	 * @param size
	 * 			The maximum number of bytes to store.
     *
	 * @return the number of available bytes in the identifier.
	 */
	public static int getId(byte[] buffer, int size) {
		int length = 0;
		String globalId = System.getProperty(PROPERTY_ID);
		if ((globalId != null) && !globalId.isEmpty()) {
			try {
				// A property value that is not valid hex falls back to the computed identifier.
				length = computeIdFromHexaString(globalId, buffer, size);
			} catch (IOException e) {
				length = computeId(buffer, size);
			}
		}
		else {
			length = computeId(buffer, size);
		}
		
		return length;
	}

	/** Converts a hexadecimal string into bytes, storing at most {@code size} bytes. */
	private static int computeIdFromHexaString(String hexa, byte[] buffer, int size) throws IOException {
		//pad up to full bytes
		if(hexa.length() % 2 != 0) {
			// An odd digit count gets a leading zero, so "abc" becomes bytes 0x0a, 0xbc.
			hexa = "0" + hexa;
		}
		
		// Hex digits beyond size bytes are ignored.
		int length = Math.min(hexa.length() / 2, size);
		try {
			// each byte is read from two hex digits:
			//  [0, 2), [2, 4), [4, 6) ...
			for(int i = 0; i < length; i ++) {
				final int startIndex = i << 1;
				final int endIndex = startIndex + 2;
				final String substring = hexa.substring(startIndex, endIndex);
				// A value above 0x7f wraps, so "ff" is stored as -1.
				buffer[i] = Integer.valueOf(substring, 16).byteValue();
			}
		} catch (NumberFormatException e) {
			throw new IOException(e);
		}
		return length;
	}

	/** Computes an identifier from network interfaces. */
	private static int computeId(byte[] buffer, int size) {
		// Clears the whole buffer. Addresses are summed into it, and partial hex output from a
		// failed parse is discarded.
		for (int i = buffer.length; --i >= 0;) {
			buffer[i] = 0;
		}
		int length = 0;
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				//filter out down & virtual interfaces
				if ((networkInterface.isUp()) && (!networkInterface.isVirtual())) {
					byte[] hardwareAddress = networkInterface.getHardwareAddress();
					if (hardwareAddress != null) {
						int number = Math.min(size, hardwareAddress.length);
						for (int i = 0; i < number; i++) {
							// Bytes from every qualifying interface are added and wrap modulo 256,
							// so interface order does not matter.
							buffer[i] += hardwareAddress[i];
						}
						length = Math.max(length, number);
					}
				}
			}
		} catch (SocketException e) {
		}

		Integer idLength = Integer.getInteger(PROPERTY_ID_LENGTH);
		if (idLength != null) {
			int value = Math.min(idLength, size);
			if (value > length) {
				// Pads by repeating earlier bytes. A length of 6 with a target of 8 copies bytes 0
				// and 1 to 6 and 7.
				for (int src = 0; length < value; length++, src++) {
					buffer[length] = buffer[src];
				}
			} else if (value < length) {
				length = value;
			}
		}

		// The mock marker overwrites the last two identifier bytes. With fewer than two bytes, the
		// identifier becomes the marker alone.
		if (size >= VIRTUAL_DEVICE_ID_PATTERN.length) {
			int start = length - VIRTUAL_DEVICE_ID_PATTERN.length;
			if (start < 0) {
				start = 0;
				length = VIRTUAL_DEVICE_ID_PATTERN.length;
			}
			System.arraycopy(VIRTUAL_DEVICE_ID_PATTERN, 0, buffer, start, VIRTUAL_DEVICE_ID_PATTERN.length);
		}
		return length;
	}
}
