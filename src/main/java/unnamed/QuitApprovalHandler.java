package unnamed;

/**
 * A frame whose quit asks the quit-approval listeners of its dialogs (the install frame).
 */
public interface QuitApprovalHandler extends QuitApprovalFrame, QuitApprovalSource {
}
