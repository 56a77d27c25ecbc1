/*
 * Declares the buttons of the install frame's navigation row and the localized label text they
 * use. Interface fields are implicitly public static final, so each label is read from the
 * resource bundle once, when the interface is first initialized, and keeps that value afterwards.
 */
package unnamed;

import com.zerog.util.IAResourceBundle;

/**
 * The navigation row of the install frame; the labels mark their mnemonic with '&'.
 */
public interface NavigationButtonPanel {

  String PREVIOUS_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.previous");
  String NEXT_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.next");
  String CANCEL_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.cancel");
  String HELP_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.help");
  String NO_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.no");
  String YES_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.yes");
  String OK_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.ok");
  String EXIT_LABEL = IAResourceBundle.getValue("NavigationButtonPanel.exit");

  /**
   * Previous, next and cancel are handed out as controls; help is only shown or hidden, through
   * setHelpButtonVisible.
   */
  WizardButtonControl getPreviousButton();

  WizardButtonControl getNextButton();

  WizardButtonControl getCancelButton();

  void setHelpButtonVisible(boolean visible);

  ProgressDisplay addProgressPanel();
}
