/*
 * Checks that the Front Panel title joins the architecture property and the hex identifier with a
 * hyphen, setting both properties first and clearing them after the test.
 */
package ej.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * Tests the Front Panel title of {@link FrontPanelTitleDevice}.
 */
public class FrontPanelTitleDeviceTest {

	@After
	public void clearProperties() {
		System.clearProperty(Device.PROPERTY_ARCHITECTURE_NAME);
		System.clearProperty(Device.PROPERTY_ID);
	}

	@Test
	public void titleIsArchitectureAndHexId() {
		System.setProperty(Device.PROPERTY_ARCHITECTURE_NAME, "MyBoard");
		System.setProperty(Device.PROPERTY_ID, "0a1bff");
		assertEquals("MyBoard-0a1bff", new FrontPanelTitleDevice().provideFrontPanelTitleToken());
	}
}
