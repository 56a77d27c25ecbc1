package com.zerog.ia.installer;

import com.zerog.ia.script.NameManager;

/**
 * A condition attached to a piece. Its id names it in the piece's rule expression, e.g.
 * "PlatformChk_1 && !LocaleChk_2".
 */
public class Rule extends InstallPiece
{
    private String ruleId;
    private transient InstallPiece container;

    /**
     * Only ruleId is listed; container is transient as well, so it is not restored with the rule.
     */
    public static String[] getSerializableProperties()
    {
        return new String[] { "ruleId" };
    }

    public String getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(String ruleId)
    {
        this.ruleId = ruleId;
    }

    /**
     * A new id that no other object of the project uses.
     */
    public void generateAndSetRuleId()
    {
        setRuleId(NameManager.getInstance().createReferenceID(this));
    }

    /**
     * The piece whose rule this is.
     */
    public InstallPiece getContainer()
    {
        return container;
    }

    public void setContainer(InstallPiece container)
    {
        this.container = container;
    }

    /**
     * Whether the condition holds on this machine. The base rule always holds.
     */
    public boolean evaluateRule()
    {
        // The base rule always holds; subclasses that test a condition override this.
        return true;
    }

    public boolean supportsRules()
    {
        // A rule cannot carry rules of its own.
        return false;
    }
}
