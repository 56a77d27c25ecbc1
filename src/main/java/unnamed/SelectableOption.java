package unnamed;

/**
 * An option that is on or off.
 */
public interface SelectableOption {

  /**
   * True while the option is on.
   */
  boolean isSelected();
}
