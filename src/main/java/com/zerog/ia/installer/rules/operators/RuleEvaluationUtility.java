/*
 * Parses a rule expression by recursive descent, one method per precedence level: parseOr calls
 * parseAnd, which calls parseNot, which reads "!", parentheses and rule ids. Each public call
 * builds a fresh instance whose position cursor all these methods share and advance, so an
 * instance serves one parse only. Validation reports errors by throwing; evaluation runs the rules
 * and turns any error into false.
 */
package com.zerog.ia.installer.rules.operators;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Checks and evaluates a piece's rule expression: rule ids joined with "&&", "||" and "!", and
 * grouped with parentheses, e.g. "(A || B) && !C". "!" binds tightest, then "&&", then "||".
 */
public class RuleEvaluationUtility
{
    private final String expression;
    private final Hashtable rules;
    private final boolean evaluate;
    /**
     * Index of the next unread character of the expression.
     */
    private int position;

    private RuleEvaluationUtility(String expression, Hashtable rules, boolean evaluate)
    {
        this.expression = expression;
        this.rules = rules;
        this.evaluate = evaluate;
    }

    /**
     * Whether the piece's expression is well formed. An empty expression is. When ids are
     * checked, each id must name one of the piece's rules.
     */
    public static boolean validateRulesExpression(InstallPiece piece, boolean checkIds) throws RuleValidationException
    {
        String expression = piece.getRuleExpression();
        if (expression == null || expression.trim().length() == 0)
        {
            return true;
        }
        // With checkIds false the table is null, so ids go unchecked; evaluate false makes each id
        // read as false, and the value is discarded because only a thrown exception marks the
        // expression as bad.
        new RuleEvaluationUtility(expression, checkIds ? rulesById(piece) : null, false).parse();
        return true;
    }

    /**
     * The value of the piece's expression on this machine; an expression that is not well formed
     * is false.
     */
    public static boolean evaluateRulesExpression(InstallPiece piece)
    {
        try
        {
            return new RuleEvaluationUtility(piece.getRuleExpression(), rulesById(piece), true).parse();
        }
        catch (RuleValidationException e)
        {
            System.err.println("Rule expression of " + piece + ": " + e.getMessage());
            return false;
        }
    }

    private static Hashtable rulesById(InstallPiece piece)
    {
        Hashtable rules = new Hashtable();
        Enumeration e = piece.getRules();
        while (e.hasMoreElements())
        {
            Rule rule = (Rule) e.nextElement();
            // Rules without an id cannot be named in the expression; when two rules share an id,
            // the later one replaces the earlier.
            if (rule.getRuleId() != null)
            {
                rules.put(rule.getRuleId(), rule);
            }
        }
        return rules;
    }

    private boolean parse() throws RuleValidationException
    {
        boolean value = parseOr();
        skipSpaces();
        if (position < expression.length())
        {
            // Text left after a whole expression is an error; e.g. in "A B" the parse stops after
            // A and reports "B".
            throw new RuleValidationException("unexpected \"" + expression.substring(position) + "\"");
        }
        return value;
    }

    private boolean parseOr() throws RuleValidationException
    {
        boolean value = parseAnd();
        while (accept("||"))
        {
            boolean right = parseAnd();
            // The right side is parsed before combining, so every rule named is evaluated with no
            // short-circuit, and the loop groups "A || B || C" from the left.
            value = value || right;
        }
        return value;
    }

    private boolean parseAnd() throws RuleValidationException
    {
        boolean value = parseNot();
        while (accept("&&"))
        {
            boolean right = parseNot();
            value = value && right;
        }
        return value;
    }

    private boolean parseNot() throws RuleValidationException
    {
        if (accept("!"))
        {
            // Recursing lets "!" repeat, so "!!A" has the value of A.
            return !parseNot();
        }
        if (accept("("))
        {
            boolean value = parseOr();
            if (!accept(")"))
            {
                throw new RuleValidationException("missing \")\"");
            }
            return value;
        }
        skipSpaces();
        int start = position;
        // An id runs until an operator character, parenthesis, space or tab, so a lone "&" ends it
        // and is then reported as unexpected.
        while (position < expression.length() && "&|!() \t".indexOf(expression.charAt(position)) < 0)
        {
            position++;
        }
        if (start == position)
        {
            // E.g. "A &&" ends with no id, while "A && )" finds ")".
            throw new RuleValidationException(position < expression.length() ? "unexpected \"" + expression.charAt(position) + "\"" : "missing rule id at the end");
        }
        String id = expression.substring(start, position);
        if (rules != null && !rules.containsKey(id))
        {
            throw new RuleValidationException("no rule has the id \"" + id + "\"");
        }
        // The evaluate check comes first, so validation, where the table may be null, never looks
        // a rule up. E.g. "(A || B) && !C" with A false, B true, C false: false || true is true,
        // !C is true, and true && true gives true.
        return evaluate && ((Rule) rules.get(id)).evaluateRule();
    }

    private boolean accept(String token)
    {
        skipSpaces();
        if (expression.startsWith(token, position))
        {
            position += token.length();
            return true;
        }
        return false;
    }

    private void skipSpaces()
    {
        while (position < expression.length() && Character.isWhitespace(expression.charAt(position)))
        {
            position++;
        }
    }
}
