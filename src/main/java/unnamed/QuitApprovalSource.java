package unnamed;

/**
 * A window whose quit asks its quit-approval listeners first.
 */
public interface QuitApprovalSource {

  /**
   * Matches QuitApprovalFrame, so one method serves both in QuitApprovalHandler.
   */
  void addZGQuitApprovalListener(QuitApprovalListener listener);

  void removeZGQuitApprovalListener(QuitApprovalListener listener);
}
