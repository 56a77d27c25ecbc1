package unnamed;

/**
 * The bottom strip of the install frame, which holds the navigation buttons.
 */
public interface BannerView {

  /**
   * BannerPanel returns the same panel on every call.
   */
  NavigationButtonPanel getNavigationPanel();
}
