package unnamed;

/**
 * A help window (HelpDialog).
 */
public interface HelpDialogApi {

  /** Resource keys of the buttons under the help text. */
  String[] buttonBarKeys = {"Installer.HelpDialog.close"};

  void setHelpText(String text);

  void setTitleText(String title);
}
