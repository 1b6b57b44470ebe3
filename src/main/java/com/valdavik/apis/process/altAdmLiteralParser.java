/*
 * Parses a literal definition and builds its text from variable values. A definition without
 * double quotes is kept whole as one constant. Otherwise it must be quoted strings and variable
 * names joined by '+', and parse reports each variable name it finds. evaluate joins the constants
 * and the variable values in order. For example, "\"ORD-\" + region" with region=EU gives
 * "ORD-EU".
 */
package com.valdavik.apis.process;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////

public class altAdmLiteralParser
{

    //
    // Internal
    // ---------
    public class eToken
    {
    public static final int   PLUS   = 1;
    public static final int   VAR    = 2;
    public static final int   SCONST = 3;

    public int                m_type;
    public String             m_sVal;
    }

    /**
     * Tokens of the last parse. evaluate reads them, so parse must run first.
     */
    private Vector m_toks = new Vector();

    private void addToken(int type, String sVal)
    {
        eToken tok = new eToken();
        tok.m_type = type;  tok.m_sVal = sVal;
        m_toks.addElement(tok);
    }

    // Parse a Literal definition.
    // ---------------------------
    public boolean parse(String expr, Vector varsNeeded, StringBuffer errMsg)
    {
        m_toks.removeAllElements();

        // Any text without a double quote is taken as it is, '+' included, so A + B evaluates to
        // "A + B".
        if (expr.indexOf("\"") == -1)
        {
            // The expression is just a single value like 'ERATE'.
            // So we shim in a fake string constant just to
            // simplify the evaluation processing.
            // ---------------------------------------------
            addToken(eToken.SCONST, expr);
            return true;
        }

        StringReader in = new StringReader(expr);
        StreamTokenizer st = new StreamTokenizer(in);

        // Numbers and characters other than quotes, '+' and word characters produce no token and
        // are skipped.
        st.parseNumbers();
        st.quoteChar('"');
        st.ordinaryChar('+');
        // Range 'a'..'Z' is empty since 'Z' precedes 'a'; default word characters and '_' apply.
        st.wordChars('a', 'Z');
        st.wordChars('_', '_');

        try
        {
            st.nextToken();
            while (st.ttype != st.TT_EOF && st.ttype != st.TT_EOL)
            {
                if (st.ttype == '"')
                    addToken(eToken.SCONST, st.sval);
                else if (st.ttype == '+')
                    addToken(eToken.PLUS, null);
                else if (st.ttype == st.TT_WORD)
                    addToken(eToken.VAR, st.sval);

                st.nextToken();
            }
        }
        catch (Exception ex)
        {
            errMsg.append("Unexpected tokenize error : " + ex.getMessage());
            return false;
        }

        // Verify the syntax of the expression from our token vector.
        // ---------------------------------------------------------
        boolean valReqd = false;
        // Tokens must alternate between a value and a plus. "A" + x + "B" passes, while "A" x
        // fails at x.
        for (int idx = 0; idx < m_toks.size(); idx++)
        {
            eToken tok = (eToken)m_toks.elementAt(idx);
            if (valReqd)
            {
                // After a value, the next token must be a plus.
                if (tok.m_type != eToken.PLUS)
                {
                    errMsg.append("Literal expression should be in the form \"'val' + var\" ...");
                    return false;
                }
                valReqd = false;
            }
            else
            {
                // A value is expected here .. so it can't be a plus.
                if (tok.m_type == eToken.PLUS)
                {
                    errMsg.append("Literal expression should be in the form \"'val' + var\" ...");
                    return false;
                }
                else if (tok.m_type == eToken.VAR)
                    varsNeeded.addElement(tok.m_sVal);
                valReqd = true;
            }
        }

        return true;
    }

    public String evaluate(Hashtable vars)
    {
        StringBuffer results = new StringBuffer();
        for (int i = 0; i < m_toks.size(); i++)
        {
            eToken tok = (eToken)m_toks.elementAt(i);
            if (tok.m_type == eToken.SCONST)
                results.append(tok.m_sVal);
            else if (tok.m_type == eToken.VAR)
            {
                // A variable missing from vars adds nothing, so "ID-" + n with no n gives "ID-".
                String val = (String)vars.get(tok.m_sVal);
                if (val != null)
                    results.append(val);
            }
        }
        return results.toString();
    }


}

///////////////////////////////////////////////////////////////////////////////
