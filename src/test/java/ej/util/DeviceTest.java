/*
 * Checks how Device's natives and helpers fill a caller's byte buffer from system properties: the
 * architecture as a null-terminated name, and the identifier as bytes parsed from a hex string or,
 * when parsing fails, a computed value ending in a fixed marker. Each test sets properties, passes
 * an explicit usable size, and checks the returned count and the buffer's bytes.
 */
package ej.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Tests the natives of {@link Device}.
 */
public class DeviceTest {

	/** The device marker that ends a computed identifier. */
	private static final byte[] MARKER = { 0x19, 0x66 };

	/**
	 * System properties are shared by the whole process, so clearing them after each test keeps
	 * one test's values from reaching another.
	 */
	@After
	public void clearProperties() {
		System.clearProperty(Device.PROPERTY_ARCHITECTURE_NAME);
		System.clearProperty(Device.PROPERTY_ID);
		System.clearProperty(Device.PROPERTY_ID_LENGTH);
	}

	@Test
	public void architectureNativeFillsNullTerminatedName() {
		System.setProperty(Device.PROPERTY_ARCHITECTURE_NAME, "MyBoard");
		byte[] buffer = new byte[64];
		assertTrue(Device.getArchitectureNative(buffer, buffer.length));
		assertEquals("MyBoard\0", new String(buffer, 0, 8));
	}

	@Test
	public void architectureIsCutToUsableSize() {
		byte[] buffer = new byte[16];
		assertEquals(8, Device.getArchitecture(buffer, 8));
		assertEquals("Virtual\0", new String(buffer, 0, 8));

		// A usable size of zero must return 0 and leave every byte of the array as it was.
		byte[] untouched = { 7, 7 };
		assertEquals(0, Device.getArchitecture(untouched, 0));
		assertArrayEquals(new byte[] { 7, 7 }, untouched);
	}

	@Test
	public void idNativeFillsBytesFromHexProperty() {
		System.setProperty(Device.PROPERTY_ID, "0a1bff");
		byte[] buffer = new byte[64];
		assertEquals(3, Device.getIdNative(buffer, buffer.length));
		assertArrayEquals(new byte[] { 0x0a, 0x1b, (byte) 0xff }, Arrays.copyOf(buffer, 3));
	}

	@Test
	public void hexIdIsPaddedToFullBytesAndCutToSize() {
		byte[] buffer = new byte[8];
		// Three hex digits are padded with a leading zero to four, so "abc" reads as the two bytes
		// 0x0a and 0xbc.
		System.setProperty(Device.PROPERTY_ID, "abc");
		assertEquals(2, Device.getId(buffer, buffer.length));
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xbc }, Arrays.copyOf(buffer, 2));

		System.setProperty(Device.PROPERTY_ID, "0102030405");
		assertEquals(2, Device.getId(buffer, 2));
		assertArrayEquals(new byte[] { 1, 2 }, Arrays.copyOf(buffer, 2));
	}

	@Test
	public void invalidHexFallsBackToComputedIdEndingInMarker() {
		System.setProperty(Device.PROPERTY_ID, "zz");
		byte[] buffer = new byte[16];
		System.setProperty(Device.PROPERTY_ID_LENGTH, "8");
		assertEquals(8, Device.getId(buffer, buffer.length));
		assertArrayEquals(MARKER, Arrays.copyOfRange(buffer, 6, 8));

		// A requested length of 1 still yields two bytes, which the test expects to be the marker
		// alone.
		System.setProperty(Device.PROPERTY_ID_LENGTH, "1");
		assertEquals(2, Device.getId(buffer, buffer.length));
		assertArrayEquals(MARKER, Arrays.copyOf(buffer, 2));
	}
}
