package com.zerog.ia.designer;

import com.zerog.ia.installer.InstallPiece;

import java.util.Vector;

/**
 * The designer window as its task customizers see it: the clipboards for install pieces and
 * rules, and the Edit menu.
 */
public interface DesignerHost
{
    InstallPiece getClipboard();

    InstallPiece peekAtClipboard();

    void putClipboard(InstallPiece piece);

    Vector getRulesClipboard();

    Vector peekAtRulesClipboard();

    void putRuleClipboard(Vector rules);

    String getRuleExpression();

    void setRuleExpression(String expression);

    String getRuleId();

    void setRuleId(String ruleId);

    boolean isOneRuleSelected();

    void setOneRuleSelected(boolean selected);

    void showRuleWarnDialog(int rulesPasted);

    void enableEditMenu(boolean enableRules);

    void disableEditMenu();

    void checkPasteItem();
}
