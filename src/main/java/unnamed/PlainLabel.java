package unnamed;

/**
 * A one-line label as the custom-code API (IALabel) sees it.
 */
public interface PlainLabel extends ControlComponent {

  /**
   * The text shown on one line, as IALabel sets it.
   */
  void setText(String text);

  String getText();
}
