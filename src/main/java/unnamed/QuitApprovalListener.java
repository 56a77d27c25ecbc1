package unnamed;

/**
 * Asked before a frame quits; returns false to veto the quit.
 */
public interface QuitApprovalListener {

  /**
   * True lets the quit go ahead, as far as this listener decides.
   */
  boolean quitApprovalRequested();
}
