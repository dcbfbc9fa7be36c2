package ej.util;

import java.util.Arrays;

/**
 * Plays the host's part: calls the natives as the simulator does for an application, then asks for the
 * title as the Front Panel does.
 * <p>
 * The one optional argument is the usable size of the application's buffer, 64 by default.
 */
public class DeviceExample {

	public static void main(String[] args) {
		int size = args.length > 0 ? Integer.parseInt(args[0]) : 64;

		byte[] buffer = new byte[size];
		Device.getArchitectureNative(buffer, size);
		int end = 0;
		while (end < size && buffer[end] != 0) {
			end++;
		}
		System.out.println("architecture: " + new String(buffer, 0, end));

		buffer = new byte[size];
		int length = Device.getIdNative(buffer, size);
		System.out.println("identifier: " + length + " bytes " + Arrays.toString(Arrays.copyOf(buffer, length)));

		System.out.println("title: " + new FrontPanelTitleDevice().provideFrontPanelTitleToken());
	}
}
