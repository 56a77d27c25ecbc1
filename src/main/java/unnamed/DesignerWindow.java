package unnamed;

/**
 * The designer's main window: it takes the application events and asks the quit-approval
 * listeners of its dialogs before it quits.
 */
public interface DesignerWindow extends ApplicationEventHandler, QuitApprovalFrame, QuitApprovalSource {
}
