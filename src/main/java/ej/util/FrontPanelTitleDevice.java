package ej.util;

import ej.duik.FrontPanelTitleProvider;

/**
 * Code sample to provide a title to the Front Panel. 
 * 
 * Here the system property {@link Device#PROPERTY_ARCHITECTURE_NAME} and
 * the device identifier is used to compose the front panel title.
 * The System property {@link Device#PROPERTY_ID} can set a value for the device identifier.
 */
public class FrontPanelTitleDevice implements FrontPanelTitleProvider {

	/** Maximum device identifier length. */
	private static final int MAX_ID_LENGTH = 128;

	@Override
	public String provideFrontPanelTitleToken() {
		String architecture = Device.getArchitectureName();
		byte[] buffer = new byte[MAX_ID_LENGTH];
		// The returned value is the identifier length, capped at MAX_ID_LENGTH.
		int length = Device.getId(buffer, MAX_ID_LENGTH);
		String strId = toStringId(buffer, length);
		// The title looks like "VirtualDevice-0a1bff".
		return architecture + "-" + strId;
	}
	
	private String toStringId(byte[] buffer, int length) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i =0; i<length; i++) {
			byte b = buffer[i];
			// Masking keeps negative bytes from printing as "ffffffff". For example, -1 becomes
			// 255, which prints as "ff".
			int value = b & 0xFF;
			if (value < 0x10) {
				// pad to two hex digits
				stringBuilder.append('0');
			}
			stringBuilder.append(Integer.toHexString(value));
		}
		return stringBuilder.toString();
	}
	
}
