/*
 * Covers rules attached to a FileAction. Rule expressions join rules by their ids with !, && and
 * ||, && binds tighter than ||, and parentheses override. Without an expression the rules are
 * joined with AND, or with OR when that flag is off. Rule expressions are validated, and path,
 * locale and running-mode checks are tried against this machine.
 */
package com.zerog.ia.installer.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.rules.operators.RuleEvaluationUtility;
import com.zerog.ia.installer.rules.operators.RuleValidationException;
import com.zerog.ia.installer.util.VariableFacade;
import org.junit.jupiter.api.Test;

class RuleExpressionTest
{
    /**
     * Sets the id that expressions use to name the rule, and returns the same rule so it can be
     * passed straight to addRule.
     */
    private static Rule rule(Rule rule, String id)
    {
        rule.setRuleId(id);
        return rule;
    }

    @Test
    void expressionCombinesRulesWithPrecedence() throws Exception
    {
        FileAction piece = new FileAction();
        CompareVariable mode = new CompareVariable();
        mode.setOperandOne("$INSTALL_MODE$");
        mode.setOperandTwo("full");
        piece.addRule(rule(mode, "full"));
        piece.addRule(rule(new DoNotInstallRule(), "never"));
        PlatformChk platform = new PlatformChk();
        // Listing the current OS as do-not-install makes "here" false on this machine.
        platform.addToDoNotInstallOnPlatformList(System.getProperty("os.name"));
        piece.addRule(rule(platform, "here"));
        VariableFacade.getInstance().setVariable("INSTALL_MODE", "full");

        // With never false, full true and here false, never || (full && !here) is true, while
        // (never || full) && here is true && false, which is false.
        piece.setRuleExpression("never || full && !here");
        assertTrue(piece.checkRules());
        piece.setRuleExpression("(never || full) && here");
        assertFalse(piece.checkRules());
        // Makes "full" false, so !full is true.
        mode.setOperation("does not equal");
        piece.setRuleExpression("!full");
        assertTrue(piece.checkRules());

        // without an expression the rules are joined with AND, or with OR
        piece.setRuleExpression("");
        // AND over full (false), never and here gives false.
        assertFalse(piece.checkRules());
        piece.removeRule(platform);
        piece.setLogically_AND_Rules(false);
        // OR of full (false) and never (false) is false; switching full back to equals makes it
        // true.
        assertFalse(piece.checkRules());
        mode.setOperation("equals");
        assertTrue(piece.checkRules());
    }

    @Test
    void validationNamesTheFault() throws Exception
    {
        FileAction piece = new FileAction();
        piece.addRule(rule(new DoNotInstallRule(), "A"));
        piece.setRuleExpression("A && B");
        // With the flag false an unknown id such as B passes; with it true, validation throws and
        // names B.
        assertTrue(RuleEvaluationUtility.validateRulesExpression(piece, false));
        RuleValidationException e = assertThrows(RuleValidationException.class, () -> RuleEvaluationUtility.validateRulesExpression(piece, true));
        assertTrue(e.getMessage().contains("B"));
        // An unclosed parenthesis, a trailing operator and two ids with no operator are rejected
        // even with the flag false.
        for (String bad : new String[] { "A && (A", "A &&", "A A" })
        {
            piece.setRuleExpression(bad);
            assertThrows(RuleValidationException.class, () -> RuleEvaluationUtility.validateRulesExpression(piece, false), bad);
        }
        piece.setRuleExpression("!(A)");
        assertTrue(RuleEvaluationUtility.validateRulesExpression(piece, true));
        // A is the never-true rule, so !(A) is true.
        assertTrue(piece.checkRules());
    }

    @Test
    void pathLocaleAndRunningModeRulesHoldOnThisMachine(@org.junit.jupiter.api.io.TempDir java.io.File dir) throws Exception
    {
        FileFolderPathChk path = new FileFolderPathChk();
        path.setPath("$APP_DIR$/conf");
        VariableFacade.getInstance().setVariable("APP_DIR", dir.getPath());
        // The variable is resolved when the rule is evaluated, so the check turns true once the
        // conf folder exists.
        assertFalse(path.evaluateRule());
        new java.io.File(dir, "conf").mkdir();
        assertTrue(path.evaluateRule());

        LocaleChk locale = new LocaleChk();
        locale.getLocales().add("xx");
        // The rule is true once any listed language matches the default locale's language.
        assertFalse(locale.evaluateRule());
        locale.getLocales().add(java.util.Locale.getDefault().getLanguage());
        assertTrue(locale.evaluateRule());

        RunningModeChk mode = new RunningModeChk();
        mode.setSilentMode(true);
        assertFalse(mode.evaluateRule());
        try
        {
            // With UI mode 4 the silent-mode check holds; finally sets mode 2 whatever the
            // outcome.
            unnamed.InstallerRuntime.setUIMode(4);
            assertTrue(mode.evaluateRule());
        }
        finally
        {
            unnamed.InstallerRuntime.setUIMode(2);
        }
    }
}
