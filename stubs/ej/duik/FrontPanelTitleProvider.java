/*
 * Stand-in for the Front Panel's title provider type, which is the host's and served by no registry.
 */
package ej.duik;

/**
 * Gives the Front Panel window its title.
 */
public interface FrontPanelTitleProvider {

	/**
	 * Provides the token shown in the Front Panel title.
	 *
	 * @return the title token.
	 */
	String provideFrontPanelTitleToken();
}
