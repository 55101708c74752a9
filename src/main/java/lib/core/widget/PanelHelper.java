package lib.core.widget;

/**
 * Layout helper of a bottom panel, as the gift panel holds it.
 */
public class PanelHelper {
}
