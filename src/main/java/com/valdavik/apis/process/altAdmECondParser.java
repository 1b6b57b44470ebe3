/*
 * Parses an escalation condition, either wait(time,unit,from,adjust) or
 * waitdata("expr",time,unit,from,adjust,action), into the public fields. parse tokenizes the text,
 * checks the arguments by position and maps each keyword to a constant. For waitdata it also hands
 * the quoted expression and the caller's definitions to a new altDataParser. After a successful
 * parse, evaluate tests the data condition and calcCheckHint turns the parsed fields plus four
 * timestamps into the next check time. Each parse overwrites the state of the one before.
 */
package com.valdavik.apis.process;

import com.valdavik.util.altDataParser;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////

public class altAdmECondParser
{

    //
    // Interface
    // ----------
    public String m_func = "";
    /**
     * Text inside the quotes of waitdata. A wait parse leaves it unchanged.
     */
    public String m_dataExpr = "";
    /**
     * Number of units to add. It is never negative after a successful parse, and zero is allowed.
     */
    public int    m_time = 0;
    /**
     * These hold 0 until set. In calcCheckHint, 0 matches no case, so no time is added for an
     * unset unit and the base time stays 0 for an unset m_from.
     */
    public int    m_unit = 0;
    public int    m_from = 0;
    public int    m_adjust = 0;
    /**
     * Only waitdata sets this, so after a wait parse it keeps any earlier value.
     */
    public int    m_action = 0;

    public static final int ACTION_EXPT = 1;
    public static final int ACTION_CONT = 2;

    public static final int UNITS_MINS  = 1;
    public static final int UNITS_HOURS = 2;
    public static final int UNITS_DAYS  = 3;
    public static final int UNITS_WEEKS = 4;

    public static final int FROM_CREATE = 1;
    public static final int FROM_READY  = 2;
    public static final int FROM_COMPLETE = 3;
    public static final int FROM_PROCCREATE = 4;

    public static final int ADJUST_EXACT = 1;
    public static final int ADJUST_MNBEFORE = 2;
    public static final int ADJUST_MNAFTER  = 3;
    public static final int ADJUST_WKBEFORE = 4;
    public static final int ADJUST_WKAFTER  = 5;

    /**
     * Stays null after a wait parse, which is how evaluate tells the two forms apart.
     */
    public altDataParser m_parser = null;   // Data parser for waitdata.

    /**
     * Set only when parse succeeds. A failed parse leaves the earlier value.
     */
    public String exprType = "";            // Wait or waitdata

    /**
     * Returns false with a reason appended to errMsg. Fields filled before the failing step keep
     * their new values.
     */
    public boolean parse(String expr, Vector dfns, StringBuffer errMsg)
    {
        // Tokens and data parser from an earlier parse are dropped so the same object can be reused.
        m_toks.removeAllElements();
        m_parser = null;

        StringReader in = new StringReader(expr);
        StreamTokenizer st = new StreamTokenizer(in);

        // Numbers come back as doubles and are truncated by the int cast, so 2.5 becomes 2. A
        // leading '-' forms a negative number, which the argument checks then reject.
        st.parseNumbers();
        st.quoteChar('"');
        st.ordinaryChar('(');
        st.ordinaryChar(')');
        st.ordinaryChar(',');

        st.whitespaceChars(' ', ' ');
        // Function and keyword names rely on the tokenizer's default word characters, which
        // already include the letters.
        st.wordChars('a', 'Z');

        try
        {
            st.nextToken();
            // Characters other than parentheses, quotes, commas, words and numbers yield no token.
            while (st.ttype != st.TT_EOF && st.ttype != st.TT_EOL)
            {
                if (st.ttype == '(')
                    addToken(eToken.LPAREN, null, 0);
                else if (st.ttype == ')')
                    addToken(eToken.RPAREN, null, 0);
                else if (st.ttype == '"')
                    addToken(eToken.SCONST, st.sval, 0);
                else if (st.ttype == ',')
                    ; // ignore
                else if (st.ttype == st.TT_WORD)
                    addToken(eToken.VAR, st.sval, 0);
                else if (st.ttype == st.TT_NUMBER)
                    addToken(eToken.NCONST, null, (int)st.nval);

                st.nextToken();
            }
        }
        catch (Exception ex)
        {
            errMsg.append("Unexpected tokenize error : " + ex.getMessage());
            return false;
        }

        // Process the expression based on the first function.
        // ----------------------------------------------------
        if (m_toks.size() == 0)
            { errMsg.append("Empty expression"); return false; }
        // m_type is tested before m_sVal because paren and number tokens carry a null m_sVal.
        eToken tok1 = (eToken)m_toks.elementAt(0);

        if (tok1.m_type == eToken.VAR && tok1.m_sVal.equalsIgnoreCase("waitdata"))
        {
            if (checkWaitData(m_toks, errMsg) == false)
                return false;

            // A fresh data parser per waitdata parse.
            m_parser = new altDataParser();
            // The data expression is checked against dfns only after all the positional arguments
            // are valid.
            if (m_parser.parse(m_dataExpr, dfns) == false)
            {
                errMsg.append("Error parsing data expression - " + m_parser.m_parseErr);
                return false;
            }

            exprType = "waitdata";
            return true;
        }
        else if (tok1.m_type == eToken.VAR && tok1.m_sVal.equalsIgnoreCase("wait"))
        {
            if (checkWait(m_toks, errMsg) == true)
            {
                exprType = "wait";
                return true;
            }
            return false;
        }
        else
        {
            errMsg.append("Unrecognized expression function " + tok1.m_sVal);
            return false;
        }
    }

    //
    // Internal
    // ---------
    public class eToken
    {
    /**
     * Token kinds. m_sVal holds word or quoted text; m_nVal holds the value of a number.
     */
    public static final int   LPAREN = 1;
    public static final int   RPAREN = 2;
    public static final int   VAR    = 3;
    public static final int   SCONST = 4;
    public static final int   NCONST = 5;

    public int                m_type;
    public String             m_sVal;
    public int                m_nVal;
    }

    /**
     * Tokens of the current parse. They are cleared at the start of each parse.
     */
    private Vector m_toks = new Vector();

    private void addToken(int type, String sVal, int nVal)
    {
        eToken tok = new eToken();
        tok.m_type = type;  tok.m_sVal = sVal;  tok.m_nVal = nVal;
        m_toks.addElement(tok);
    }

    /**
     * Starts at 1 since token 0 is the function name. Too few tokens returns false with an error
     * message; extra trailing tokens are ignored.
     */
    private boolean checkWaitData(Vector toks, StringBuffer errMsg)
    {
        // idx walks the arguments in a fixed order, and each one must have the expected token
        // kind.
        eToken tok;
        int idx = 1;

        // Eight tokens are needed: the name, '(', the expression, time, unit, from, adjust and
        // action. The closing ')' is not counted, so it is not required.
        if (toks.size() < 8)
            { errMsg.append("Must be like waitdata(\"expr\",10,days,ready,mnafter,expt)"); return false; }

        // (
        if (((eToken)toks.elementAt(idx++)).m_type != eToken.LPAREN)
            { errMsg.append("Must be waitdata(..."); return false; }

        // Dataexpr string
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.SCONST)
            { errMsg.append("Must be waitdata(\"expr\",..."); return false; }
        // Stored before the later checks, so it remains even if a later argument fails.
        m_dataExpr = tok.m_sVal;

        // Time value
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.NCONST)
            { errMsg.append("Must be waitdata(\"expr\",10,..."); return false; }
        m_time = tok.m_nVal;
        // Zero passes, giving a hint equal to the adjusted base time.
        if (m_time < 0)
            { errMsg.append("Time unit cannot be negative"); return false; }

        // Units
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like waitdata(\"expr\",10,days,..."); return false; }
        if (checkUnit(tok.m_sVal, errMsg) == false)
            return false;

        // From
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like waitdata(\"expr\",10,days,ready,..."); return false; }
        if (checkFrom(tok.m_sVal, errMsg) == false)
            return false;

        // Adjust
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like waitdata(\"expr\",10,days,ready,mnafter,..."); return false; }
        if (checkAdjust(tok.m_sVal, errMsg) == false)
            return false;

        // Action
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like waitdata(\"expr\",10,days,ready,expt)..."); return false; }
        if (checkAction(tok.m_sVal, errMsg) == false)
            return false;

        return true;
    }

    /**
     * Same layout as checkWaitData but with no expression or action, so m_action keeps its earlier
     * value. Too few tokens returns false with an error message.
     */
    private boolean checkWait(Vector toks, StringBuffer errMsg)
    {
        eToken tok;
        int idx = 1;

        // Six tokens are needed: the name, '(', time, unit, from and adjust. The closing ')' is
        // again optional.
        if (toks.size() < 6)
            { errMsg.append("Must be like wait(10,days,ready,mnafter)"); return false; }

        // (
        if (((eToken)toks.elementAt(idx++)).m_type != eToken.LPAREN)
            { errMsg.append("Must be wait(..."); return false; }

        // Time value
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.NCONST)
            { errMsg.append("Must be wait(10,..."); return false; }
        m_time = tok.m_nVal;
        if (m_time < 0)
            { errMsg.append("Time unit cannot be negative"); return false; }

        // Units
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like wait(10,days,..."); return false; }
        if (checkUnit(tok.m_sVal, errMsg) == false)
            return false;

        // From
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like wait(10,days,ready,..."); return false; }
        if (checkFrom(tok.m_sVal, errMsg) == false)
            return false;

        // Adjust
        tok = (eToken)toks.elementAt(idx++);
        if (tok.m_type != eToken.VAR)
            { errMsg.append("Must be like wait(10,days,ready,mnafter,..."); return false; }
        if (checkAdjust(tok.m_sVal, errMsg) == false)
            return false;

        return true;
    }

    private boolean checkUnit(String sUnit, StringBuffer errMsg)
    {
        // Matching ignores case, so "Days" and "DAYS" both give UNITS_DAYS.
        if (sUnit.equalsIgnoreCase("minutes"))
            m_unit = UNITS_MINS;
        else if (sUnit.equalsIgnoreCase("hours"))
            m_unit = UNITS_HOURS;
        else if (sUnit.equalsIgnoreCase("days"))
            m_unit = UNITS_DAYS;
        else if (sUnit.equalsIgnoreCase("weeks"))
            m_unit = UNITS_WEEKS;
        else
        {
            errMsg.append("Unrecognized time units " + sUnit);
            return false;
        }
        return true;
    }

    private boolean checkFrom(String sFrom, StringBuffer errMsg)
    {
        // Picks which of the four timestamps passed to calcCheckHint serves as the base.
        if (sFrom.equalsIgnoreCase("create"))
            m_from = FROM_CREATE;
        else if (sFrom.equalsIgnoreCase("ready"))
            m_from = FROM_READY;
        else if (sFrom.equalsIgnoreCase("complete"))
            m_from = FROM_COMPLETE;
        else if (sFrom.equalsIgnoreCase("proccreate"))
            m_from = FROM_PROCCREATE;
        else
        {
            errMsg.append("Unrecognized time from " + sFrom);
            return false;
        }
        return true;
    }

    private boolean checkAdjust(String sAdjust, StringBuffer errMsg)
    {
        // Picks how calcCheckHint rounds the base time before adding the wait.
        if (sAdjust.equalsIgnoreCase("exact"))
            m_adjust = ADJUST_EXACT;
        else if (sAdjust.equalsIgnoreCase("mnbefore"))
            m_adjust = ADJUST_MNBEFORE;
        else if (sAdjust.equalsIgnoreCase("mnafter"))
            m_adjust = ADJUST_MNAFTER;
        else if (sAdjust.equalsIgnoreCase("wkbefore"))
            m_adjust = ADJUST_WKBEFORE;
        else if (sAdjust.equalsIgnoreCase("wkafter"))
            m_adjust = ADJUST_WKAFTER;
        else
        {
            errMsg.append("Unrecognized time adjust " + sAdjust);
            return false;
        }
        return true;
    }

    private boolean checkAction(String sAction, StringBuffer errMsg)
    {
        if (sAction.equalsIgnoreCase("expt"))
            m_action = ACTION_EXPT;
        else if (sAction.equalsIgnoreCase("continue"))
            m_action = ACTION_CONT;
        else
        {
            errMsg.append("Unrecognized timeout action " + sAction);
            return false;
        }
        return true;
    }

    /**
     * For waitdata, the variable values are loaded into the data parser and its result string is
     * returned. Errors are reported through errMsg.
     */
    public String evaluate(Hashtable vars, StringBuffer errMsg)
    {
        if (m_parser != null)
        {
            m_parser.setVarVals(vars);
            return m_parser.evalExpr(errMsg);
        }
        return "1"; // Always true for pure timed waits.
    }

    // Calculate the check hint .. actually the time the process
    // should next be checked based on its escalation condition.
    // ---------------------------------------------------------
    public long calcCheckHint(long createTime, long readyTime, 
                              long compTime, long pcreateTime)
    {
        // Base time in epoch milliseconds, taken from the timestamp that m_from names.
        long now = 0;
        switch (m_from)
        {
            case FROM_CREATE :
                now = createTime;
                break;
            case FROM_READY :
                now = readyTime;
                break;
            case FROM_COMPLETE :
                now = compTime;
                break;
            case FROM_PROCCREATE :
                now = pcreateTime;
                break;
        }

        // Get the timestamp the process should be checked.
        // ------------------------------------------------
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(now));

        switch (m_adjust)
        {
        case ADJUST_EXACT :
            break;
        case ADJUST_MNBEFORE :
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE), 0, 0, 0);
            break;
        case ADJUST_MNAFTER :
            // Example: a base of Tuesday 15:30 is cut to Tuesday 00:00, then moved to Wednesday
            // 00:00.
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE), 0, 0, 0);
            cal.add(Calendar.DATE, 1);
            break;
        case ADJUST_WKBEFORE :
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE), 0, 0, 0);
            // Weeks run Sunday to Saturday, so a Thursday base at midnight moves back four days to
            // Sunday.
            gotoSunday(cal);
            break;
        case ADJUST_WKAFTER :
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE), 0, 0, 0);
            gotoSunday(cal);
            // Moves to the Sunday after this week's, so a Sunday base moves a full seven days.
            cal.add(Calendar.DATE, 7);
            break;
        }

        switch (m_unit)
        {
        case UNITS_MINS :
            // The wait is added after the rounding. For example, wait(3,hours,ready,exact) with
            // ready at 09:10 gives 12:10.
            cal.add(Calendar.MINUTE, m_time); break;
        case UNITS_HOURS :
            cal.add(Calendar.HOUR, m_time); break;
        case UNITS_DAYS :
            cal.add(Calendar.DATE, m_time);   break;
        case UNITS_WEEKS :
            // Weeks are added as days, so wait(2,weeks,...) adds 14 days.
            cal.add(Calendar.DATE, 7*m_time); break;
        }

        // Result is in epoch milliseconds.
        return cal.getTime().getTime();
    }

    /**
     * Moves back zero to six days to the Sunday on or before the calendar date, leaving the time
     * of day unchanged.
     */
    private void gotoSunday(Calendar cal)
    {
        switch (cal.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SUNDAY          : break;
            case Calendar.MONDAY          : cal.add(Calendar.DATE, -1); break;
            case Calendar.TUESDAY         : cal.add(Calendar.DATE, -2); break;
            case Calendar.WEDNESDAY       : cal.add(Calendar.DATE, -3); break;
            case Calendar.THURSDAY        : cal.add(Calendar.DATE, -4); break;
            case Calendar.FRIDAY          : cal.add(Calendar.DATE, -5); break;
            case Calendar.SATURDAY        : cal.add(Calendar.DATE, -6); break;
        }
    }
}

///////////////////////////////////////////////////////////////////////////////
