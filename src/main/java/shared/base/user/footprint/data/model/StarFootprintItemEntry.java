package shared.base.user.footprint.data.model;

/**
 * An entry of the star footprint row on the profile page (the stars whose rooms the user visited).
 */
public class StarFootprintItemEntry {
}
