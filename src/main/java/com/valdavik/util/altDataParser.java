/*
 * Checks and evaluates a small boolean condition language over named string variables, such as key
 * = 'reg' OR len(key) = 3. parse splits the text into the shared token list m_toks and checks
 * parenthesis counts and the value-operator-value order. It then runs evalExpr once with every
 * variable set to "1", so that evaluation errors show up in m_parseErr. A caller can then supply
 * real values through setVarVals and call evalExpr, which walks the same token list with a stack:
 * comparisons are applied as their operands arrive, and AND, OR and NOT are folded at each ')' and
 * at the end. Truth values travel as the strings "1" and "0".
 */
package com.valdavik.util;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * An instance keeps its tokens in m_toks and its variable map in m_varVals between calls, so parse
 * and any later evalExpr call must use the same object.
 */
public class altDataParser
{
	/**
	 * Words that become FUNC tokens instead of VAR, matched ignoring case. A name added here
	 * without a branch in handleInternalFunction evaluates to an empty string.
	 */
	private String[] m_iFuncs={"len","eval","equal","substring","numlt","numgt"};
	/**
	 * Any of these characters makes parse fail before tokenizing. StreamTokenizer treats the
	 * double quote as a quote character by default, and the token loop has no branch for that
	 * token type.
	 */
	private char[] m_illegalChars={'"'};

    /**
     * One unit of the condition; m_type holds one of the constants below.
     */
    public class eToken
    {
        public static final int LPAREN=1;
        public static final int RPAREN=2;
        public static final int VAR=3;
        public static final int SCONST=4;
        public static final int NCONST=5;
        public static final int FUNC=6;
        public static final int AND=7;
        public static final int OR=8;
        public static final int NOT=9;
        public static final int SEP=10;
        public static final int OPER=11;

        public int m_type;
        /**
         * Variable or function name, quoted text without its quotes, number text, or operator text
         * such as "<="; null for parentheses, separators and keywords.
         */
        public String m_sVal;
        /**
         * For NCONST this is the number truncated toward zero, and it is what getFuncParms passes
         * to functions, so 2.7 becomes "2" there while m_sVal keeps "2.7". For OPER it holds a
         * character code that nothing here reads.
         */
        public int m_nVal;
    }

    /**
     * Filled by parse and walked by evalExpr and getFuncParms. Nothing here empties it, so a
     * second parse on the same object appends to the earlier tokens.
     */
    private Vector m_toks=new Vector();
    /**
     * parse replaces this with a map of "1"s for its trial run, so real values have to be set
     * after parse and before evalExpr.
     */
    private Hashtable m_varVals;
    /**
     * Holds the message from the last failed parse check. It is left unchanged when parse fails
     * through an exception.
     */
    public String m_parseErr="";

    /**
     * Returns true only if tokenizing, the structural checks and a trial evaluation all succeed;
     * it does not report whether the condition is true. Each variable occurrence is appended to
     * vars, so duplicates can appear.
     */
    public boolean parse(String sCond, Vector vars)
    {
		if (containsIllegalChars(sCond))
		{
			m_parseErr="Contains one or more illegal characters";
	        return false;
		}

		StringReader sr = new StringReader(sCond);
        StreamTokenizer st=new StreamTokenizer(sr);

        // Numbers, single-quoted text and the comparison characters each come back as their own
        // tokens. '<' and '>' are read one at a time so the loop can join them with a following
        // '=' or '>'.
        st.parseNumbers();
        st.quoteChar('\'');
        st.ordinaryChar('(');
        st.ordinaryChar(')');
        st.ordinaryChar('=');
        st.ordinaryChar('<');
        st.ordinaryChar('>');

        st.whitespaceChars(' ',' ');
        st.wordChars('a','Z');
        // Underscore is added to the word characters, so a_b is read as one VAR token.
        st.wordChars('_','_');

        eToken tok;
        try
       	{
	        st.nextToken();
    	    // Any character token that matches no branch below, such as '+', adds nothing and is
    	    // skipped.
    	    while (st.ttype != StreamTokenizer.TT_EOF && st.ttype != StreamTokenizer.TT_EOL)
            {
        	    if (st.ttype == '(')
            	    addToken(eToken.LPAREN, null, 0);

	            else if (st.ttype == ')')
    	            addToken(eToken.RPAREN, null, 0);

	            else if (st.ttype == ',')
    	            addToken(eToken.SEP, null, 0);

        	    else if (st.ttype == '\'')   // single quoted
            	    addToken(eToken.SCONST, st.sval, 0);

             	else if (st.ttype == '=')
                	addToken(eToken.OPER, "=", st.ttype);

             	else if (st.ttype == '<') // less than?
                {
					// Looks one token ahead to form "<=" or "<>". Otherwise the lookahead is
					// pushed back so it is read again on the next pass.
					st.nextToken();
                	if (st.ttype == '=')
	                 	addToken(eToken.OPER, "<=", st.ttype);

                    else if (st.ttype == '>')
    	            	addToken(eToken.OPER, "<>", st.ttype);

                	else
                    {
						st.pushBack();
   		                addToken(eToken.OPER, "<", st.ttype);
                    }
         		}

             	else if (st.ttype == '>') // greater than?
                {
                	// Only ">=" is formed here, so >< is read as '>' followed by '<'.
                	st.nextToken();
                	if (st.ttype == '=')
                		addToken(eToken.OPER, ">=", st.ttype);
                	else
                    {
						st.pushBack();
   		                addToken(eToken.OPER, ">", st.ttype);
                    }
                }

                else if (st.ttype == StreamTokenizer.TT_WORD) //keyword
                {
                	if (st.sval.equalsIgnoreCase("and"))
                    	addToken(eToken.AND, null, 0);

	                else if (st.sval.equalsIgnoreCase("or"))
    	                addToken(eToken.OR, null, 0);

               		else if (st.sval.equalsIgnoreCase("not"))
                    	addToken(eToken.NOT, null, 0);

		            else if (isFunction(st.sval))
        		    	addToken(eToken.FUNC,st.sval, 0);

                    else  // assume variable
                    {
                    	// Any other word is treated as a variable, and its name also goes to vars
                    	// so the trial run below can give it a value.
                    	addToken(eToken.VAR, st.sval, 0);
                        vars.addElement(st.sval);
                    }
                }

                else if (st.ttype==StreamTokenizer.TT_NUMBER)
					addToken(eToken.NCONST, st.nval==(int)st.nval ? Integer.toString((int)st.nval) : Double.toString(st.nval), (int)st.nval);

               	// Advances for the next pass. Branches that looked ahead have already consumed or
               	// pushed back their extra token.
               	st.nextToken();
			}

                // Check the token stream
			// balanced parens?
			int numLeftParen=0;
			int numRightParen=0;
			// Only the counts are compared, not the order of the parentheses.
			for (int i=0;i<m_toks.size();i++)
			{
				tok=(eToken) m_toks.elementAt(i);

	        	    if (tok.m_type==eToken.LPAREN)
	            		numLeftParen++;

	            	else if (tok.m_type==eToken.RPAREN)
	            		numRightParen++;

			}

	        if (numLeftParen != numRightParen)
	        {
	       		m_parseErr="Unbalanced parentheses";
				return false;
			}

               	// check for valid operator type sequences
           	// var op const, var op var, var op expression (key = 'reg' OR key='mic')
	        for (int i=0;i<m_toks.size();i++)
			{
		        tok=(eToken) m_toks.elementAt(i);

	            // A value followed by an operator needs a value or '(' right after the operator,
	            // and two values in a row are refused. A function after an operator is refused, so
	            // 3 = len(x) fails while len(x) = 3 passes.
	            if (tok.m_type==eToken.VAR || tok.m_type==eToken.SCONST || tok.m_type==eToken.NCONST)
                {
                	if ((i+1)<m_toks.size())
                    {
                        eToken tok1=(eToken) m_toks.elementAt(i+1);
                        if (tok1.m_type==eToken.OPER)
                        {
                            if ((i+2)>=m_toks.size())
                            {
                                m_parseErr="Invalid val-oper-val sequence";
	                            return false;
                            }

                            eToken tok2=(eToken) m_toks.elementAt(i+2);
                            if (tok2.m_type!=eToken.LPAREN
                            	&& tok2.m_type!=eToken.VAR
                            	&& tok2.m_type!=eToken.SCONST
                            	&& tok2.m_type!=eToken.NCONST)
                            {
                                m_parseErr="Invalid val-oper-val sequence";
	                            return false;
                            }
                        }

                        else if (tok1.m_type==eToken.FUNC
                        	|| tok1.m_type==eToken.VAR
                        	|| tok1.m_type==eToken.SCONST
                        	|| tok1.m_type==eToken.NCONST)
                        {
        					m_parseErr="Invalid operator";
	                        return false;
                        }
                    }
                }
			}

                    // use this as a simple test
	        Hashtable ht=new Hashtable();
            // Each variable is given "1" for the trial run, so only errors that occur with that
            // value are caught here.
            for (int i=0;i<vars.size();i++)
            	ht.put((String)vars.elementAt(i),"1");

            setVarVals(ht);
  	        StringBuffer sb=new StringBuffer();
            evalExpr(sb);
            // Success depends only on an empty error buffer; a trial result of "0" still returns
            // true.
            if (sb.length()==0)
	        	return true;

            m_parseErr=sb.toString();
            return false;
		}
    	catch (Exception e)
        {
		}
        // Reached when an exception was thrown above, for example by eval called with no argument.
        return false;
	}

    public boolean isValid()
    {
	    // Only checks that some token was read; it says nothing about whether parse succeeded.
	    if (m_toks.size()==0)
	    	return false;

	    return true;
	}

	/**
	 * Replaces the whole map. Keys are variable names and values must be Strings, since
	 * getVarValue casts them.
	 */
	public void setVarVals(Hashtable vh)
	{
		m_varVals=vh;
	}

	private boolean isFunction(String val)
	{
		for (int f=0;f<m_iFuncs.length;f++)
        {
			if (val.equalsIgnoreCase(m_iFuncs[f]))
	        	return true;
		}

        return false;
	}

	/**
	 * eToken is an inner class, so it is created through this instance.
	 */
	private void addToken(int type, String sval, int nval)
    {
		eToken et=new eToken();
			et.m_type=type;
            et.m_sVal=sval;
            et.m_nVal=nval;
            m_toks.addElement(et);
	}

	/**
	 * The expression is pushed left to right. Each comparison is applied once its right operand is
	 * pushed, and the rest is folded at each ')' and at the end, with no precedence between AND and
	 * OR. The result is "1" or "0", or "0" with sErr set on failure.
	 */
	public String evalExpr(StringBuffer sErr)
    {
		Vector tokParms=new Vector();
        Stack evalStack=new Stack();
	    for (int i=0;i<m_toks.size();i++)
	    {
		    eToken et=(eToken) m_toks.elementAt(i);
	    	switch(et.m_type)
        	{
            	// The '(' stays on the stack as the stop marker for the fold at the matching ')'.
            	case eToken.LPAREN:
 		        	evalStack.push(et);
                    break;

                case eToken.RPAREN:
	                // Folds back to the matching '(' and pushes the group's value as one operand.
	                // A comparison waiting before the group, as in a = (b), is then applied to
	                // that value.
	                String result=evalStack(evalStack, sErr);
                    if (sErr.length() != 0)
                    {
	    	            return "0";
                    }

					if (!pushOperand(evalStack, result, sErr)) return "0";
                    break;

                case eToken.VAR:
                    if (!pushOperand(evalStack, getVarValue(et.m_sVal), sErr)) return "0";
                    break;

				case eToken.SCONST:
                    if (!pushOperand(evalStack, et.m_sVal, sErr)) return "0";
                    break;

                case eToken.NCONST:
                    if (!pushOperand(evalStack, et.m_sVal, sErr)) return "0";
                    break;

                // getFuncParms returns how many tokens the argument list spans from '(' to ')',
                // and i is advanced by that much. For len(x) the span is ( x ) = 3, so i moves
                // from the FUNC onto the ')' and the loop's i++ steps past it.
                case eToken.FUNC:
		            tokParms.removeAllElements();
                    int numParms=getFuncParms(i+1, tokParms, sErr);
                    if (numParms==-1)
	                    return "0";

                    String result2=handleInternalFunction(et.m_sVal, tokParms, sErr);
                    // handleInternalFunction clears sErr first and signals failure with an empty
                    // result plus a message. numlt and numgt return "0" with no message when given
                    // bad numbers.
                    if (result2.length()==0 && sErr.length()>0)
                    {
	                    return "0";
                    }

                    if (!pushOperand(evalStack, result2, sErr)) return "0";
                    i=i+numParms;
		            break;

                case eToken.AND:
                case eToken.OR:
                case eToken.NOT:
                case eToken.OPER:
                	evalStack.push(et);
                    break;

		    }
		}

        // With balanced parentheses, no '(' is left on the stack by this point, so the fold runs
        // to the bottom.
        String result=evalStack(evalStack, sErr);
        if (sErr.length() != 0)
        {
  	        return "0";
		}

	    return result;

    }

    // Pushes an operand, first applying a pending comparison so it binds tighter than AND/OR
    private boolean pushOperand(Stack stk, String val, StringBuffer sErr)
    {
        // For a = 'x' with a set to "x", the stack holds "x" and '=' when 'x' arrives, so both are
        // popped and "1" is pushed in their place.
        if (!stk.empty() && stk.peek() instanceof eToken && ((eToken) stk.peek()).m_type==eToken.OPER)
        {
            eToken op=(eToken) stk.pop();
            if (!stk.empty() && stk.peek() instanceof String)
                val=doOper((String) stk.pop(), val, op.m_sVal, sErr);
            else
                sErr.append("Invalid OPER expression");
        }
        stk.push(val);
        return sErr.length()==0;
    }

    // Pops entries down to the next '(' (or the bottom) and folds them into one value
    private String evalStack(Stack stk, StringBuffer sErr)
    {
        // Stays empty until a string is popped, so folding an empty stack returns "".
        String leftVal="";

        while (!stk.empty())
        {
        	Object obj = stk.pop();
	        // A popped string becomes the current value. Entries come off from the right, so the
	        // fold runs right to left: for 0 and 1 or 1 the stack is 0, AND, 1, OR, 1, giving 1 or
	        // 1 = 1, then 0 AND 1 = 0.
	        if (obj.getClass().getName().equals("java.lang.String"))
    	        leftVal=(String) obj;

            else
            {
                eToken et=(eToken) obj;

		    	if (et.m_type == eToken.LPAREN)
                {
					break;
                }
                else if (et.m_type==eToken.AND)
                {
                    // AND takes the current value as one side and the next popped string as the
                    // other; doAnd needs both to be integer text.
                    if (stk.empty())
                    {
                        sErr.append("Invalid AND expression");
                        break;
                    }
                    obj = stk.pop();
                    if (obj.getClass().getName().equals("java.lang.String"))
                    {
						leftVal=doAnd(leftVal,(String) obj, sErr);
                        if (sErr.length() > 0)
                        {
                            break;
                        }
                    }

                    else
                    {
                        sErr.append("Invalid AND expression");
                    }
                }
                else if (et.m_type==eToken.OR)
                {
                    if (stk.empty())
                    {
                        sErr.append("Invalid OR expression");
                        break;
                    }

                    obj = stk.pop();
                    if (obj.getClass().getName().equals("java.lang.String"))
                    {
                        leftVal=doOr(leftVal, (String) obj, sErr);
                        if (sErr.length() > 0)
                        {
                            break;
                        }
                    }
                    else
                    {
                        sErr.append("Invalid OR expression");
                    }
                }

                else if (et.m_type==eToken.NOT)
                {
					// NOT flips the value of everything already folded to its right, so not a and
					// b yields not (a and b). Any value but "0", including "", becomes "0".
					if (leftVal.equals("0"))
                    	leftVal="1";

                    else
                    	leftVal="0";
                }

                else if (et.m_type==eToken.OPER)
                {
                    // Reached only for a comparison that pushOperand did not apply, such as one
                    // that ends the expression. The popped string is the left side and the current
                    // value, possibly "", is the right side.
                    String oper=et.m_sVal;
                    if (stk.empty())
                    {
                        sErr.append("Invalid OPER expression");
                        break;
					}

                    obj = stk.pop();
                    if (obj.getClass().getName().equals("java.lang.String"))
                    {
                    	leftVal=doOper((String) obj, leftVal, oper, sErr);
                    	if (sErr.length() > 0)
						{
                            break;
                         }
					}

                    else
                    {
                        sErr.append("Invalid OPER expression");
                    }
                 }
            }
        }

	    return leftVal;
    }

    /**
     * Any nonzero integer counts as true. Text that is not an integer, including "", adds an error
     * and yields "0".
     */
    private String doAnd(String val1, String val2, StringBuffer sErr)
    {
        String result="0";
        try
        {
            int i1=Integer.parseInt(val1);
            int i2=Integer.parseInt(val2);
            if (i1==0 || i2==0) // no, one false means false result
                result="0";

            else
                result="1";
        }
        catch (Exception ee)
        {
            sErr.append("Invalid AND expression");
        }
        return result;
    }

    /**
     * Yields "1" when either integer is nonzero, so doOr("0", "2") is "1"; non-integer text adds
     * an error.
     */
    private String doOr(String val1, String val2, StringBuffer sErr)
    {
        String result="0";
        try
        {
            int i1=Integer.parseInt(val1);
            int i2=Integer.parseInt(val2);
            if (i1==0 && i2==0) // both false means false result
                result="0";

            else
                result="1";
        }
        catch (Exception ee)
        {
            sErr.append("Invalid OR expression");
        }
        return result;
    }

    private String doOper(String val1, String val2, String oper, StringBuffer sErr)
    {
        String result="0";
        try
        {
            // Equality is exact text comparison, so "1" = "01" is false. A number literal arrives
            // as its printed text, so 1.0 is compared as "1".
            if (oper.equals("="))
            {
		        if (val1.equals(val2))
    	        	result="1";
            }
            else if (oper.equals("<>"))
            {
				if (!val1.equals(val2))
	           		result="1";
            }
            else
            {
            	// > or <
					if (val1.length()==0)
                    val1="0";

					// An empty side, such as an unset variable, is read as 0 for the ordering
					// comparisons.
					if (val2.length()==0)
                    val2="0";

           		// A '.' on either side switches both sides to float, so "2.5" < "10" yields "1".
           		// Otherwise both sides must parse as int, and text such as "abc" goes to the
           		// catch, which adds an error and yields "0".
           		if ((val1.indexOf(".") >=0) || (val2.indexOf(".") >=0))
                {
	               	float fzval1=Float.parseFloat(val1);
    	            float fzval2=Float.parseFloat(val2);
					if (oper.equals(">"))
					{
						if (fzval1 > fzval2)
                        	result="1";
					}

					else if (oper.equals("<"))
					{
						if (fzval1 < fzval2)
                        	result="1";
					}

					else if (oper.equals(">="))
					{
						if (fzval1 >= fzval2)
                        	result="1";
					}

					else if (oper.equals("<="))
					{
						if (fzval1 <= fzval2)
                        	result="1";
					}

               	}
                else
                {
               		int izval1=Integer.parseInt(val1);
               		int izval2=Integer.parseInt(val2);

					if (oper.equals(">"))
					{
						if (izval1 > izval2)
                        	result="1";
					}

					else if (oper.equals("<"))
					{
						if (izval1 < izval2)
                        	result="1";
					}

					else if (oper.equals(">="))
					{
						if (izval1 >= izval2)
                        	result="1";
					}

					else if (oper.equals("<="))
					{
						if (izval1 <= izval2)
                        	result="1";
					}
                 }
            }
        }
        catch (Exception ee)
        {
            sErr.append("Invalid OPER expression");
        }
        return result;
    }

    /**
     * Returns how many tokens run from the '(' at iCurpos through the first ')' after it, or -1
     * with a message. Argument values are added to vFuncParms.
     */
    private int getFuncParms(int iCurpos, Vector vFuncParms, StringBuffer sErr)
    {
    	// must have an L-paren, if not there something wrong
		int ip=0;
        boolean bExprFound=false;
        while (!bExprFound)
        {
			// This first pass only makes sure a ')' follows, so the second loop cannot run off the
			// end of the list.
			if (m_toks.size() <= iCurpos+ip)
            {
            	sErr.append("Invalid function parameters");
	            return -1;
	    	}

	        eToken et=(eToken) m_toks.elementAt(iCurpos+ip);
	        if (et.m_type==eToken.RPAREN)
    	    	bExprFound=true;

        	ip++;
	    }
        int iNumParms=0;

		eToken et=(eToken) m_toks.elementAt(iCurpos+iNumParms);
	    if (et.m_type==eToken.LPAREN)
    		iNumParms++;

        else
        {
            sErr.append("'(' expected after function");
            return -1;
        }

        boolean bFinished=false;
        while (!bFinished)
   	    {
		    // Separators and any other token types are skipped, and a '(' inside the arguments
		    // does not nest, since the first ')' ends the list. For equal(a, 'x') the tokens ( a ,
		    // 'x' ) give two arguments and a return of 5.
		    et=(eToken) m_toks.elementAt(iCurpos+iNumParms);
    		if (et.m_type==eToken.RPAREN)
        		bFinished=true;

	        else
            	{
					if (et.m_type==eToken.VAR)
                		vFuncParms.addElement(getVarValue(et.m_sVal));

					else if (et.m_type==eToken.SCONST)
                		vFuncParms.addElement(et.m_sVal);

					else if (et.m_type==eToken.NCONST)
						vFuncParms.addElement(Integer.toString(et.m_nVal));

				}

            // The ')' is counted too, which is why the caller's i lands on it.
            iNumParms++;
		}

		return iNumParms;

    }

    /**
     * Returns "1" or "0" for the tests, a length as text for len, the argument itself for eval, or
     * "" with sErr set when the argument count is wrong.
     */
    private String handleInternalFunction(String sFunction, Vector tokParms, StringBuffer sErr)
    {
		String sRetVal="";
        String pVal="";
        // Clearing sErr here means the caller sees only this call's message.
        sErr.setLength(0);

		if (sFunction.equalsIgnoreCase("eval"))
        {
			// Returns the first argument unchanged and ignores the rest; with no argument,
			// elementAt throws.
			sRetVal=(String) tokParms.elementAt(0);
        }

        else if (sFunction.equalsIgnoreCase("equal"))
		{
		    if (tokParms.size()==2)
    		{
	           	pVal=(String) tokParms.elementAt(0);
            	String pVal1=(String) tokParms.elementAt(1);
				if (pVal.equals(pVal1))
	    	    {
            		sRetVal="1";
				}
				else
                {
            		sRetVal="0";
				}

			}
			else
    		{
            	sErr.setLength(0);
				sErr.append("equal function accepts 2 parameters");
			}
		}

		else if (sFunction.equalsIgnoreCase("substring"))
		{
		    	// Tests whether the third argument occurs at the offset given by the second. For
		    	// 'abcdef', 2, 'cd' the end is 2+2 = 4 and substring(2, 4) is "cd", giving "1". A
		    	// string too short to reach the end gives "0".
		    	if (tokParms.size()==3)
	            {
					String supString=(String) tokParms.elementAt(0);
					String segment=(String) tokParms.elementAt(2);
    	            try
        	        {
						int dVal=Integer.parseInt((String) tokParms.elementAt(1));
                        int endbnd=dVal+segment.length();
                        if (supString.length() < endbnd)
                        {
                        	sRetVal="0";
                        }

                        else
	                    {
						if (supString.substring(dVal,endbnd).equals(segment))
                        	sRetVal="1";

						else
                        	sRetVal="0";
					}
				}
                catch (Exception e)
                {
					// A non-numeric or negative offset ends up here and is reported with the
					// exception's message.
					sErr.setLength(0);
					sErr.append("substring ("+e.getMessage()+")");
                	sRetVal="";
				}
            }
            else
            {
				sErr.setLength(0);
				sErr.append("substring function accepts 3 parameters");
			}
		}

        else if (sFunction.equalsIgnoreCase("numlt"))
		{
            if (tokParms.size()==2)
	        {
				try
	    	    {
		            // Unlike doOper, a non-integer argument here is not an error; the result is
		            // simply "0".
		            int dVal1=Integer.parseInt((String) tokParms.elementAt(0));
		            int dVal2=Integer.parseInt((String) tokParms.elementAt(1));
	   		        if (dVal1 < dVal2)
		            	sRetVal="1";

	   		        else
		               	sRetVal="0";
				}
	            catch (Exception e)
    		  	{
	  		    	sRetVal="0";
    			}

            }
			else
			{
				sErr.setLength(0);
				sErr.append("numlt function accepts 2 parameters");
			}
		 }

        else if (sFunction.equalsIgnoreCase("numgt"))
		{
            if (tokParms.size()==2)
	        {
				try
	    	    {
		            int dVal1=Integer.parseInt((String) tokParms.elementAt(0));
		            int dVal2=Integer.parseInt((String) tokParms.elementAt(1));
	   		        if (dVal1 > dVal2)
		            	sRetVal="1";
	   		        else
		               	sRetVal="0";
				}
	            catch (Exception e)
    		  	{
          			sRetVal="0";
    			}

            }

			else
			{
				sErr.setLength(0);
				sErr.append("numgt function accepts 2 parameters");
			}

		 }

		else if (sFunction.equalsIgnoreCase("len"))
		{
			if (tokParms.size()==1)
			{
        		// The result is the length as text, so len(x) = 3 compares that text with the
        		// literal's text "3".
        		sRetVal=Integer.toString(((String)tokParms.elementAt(0)).length());
			}
			else
			{
				sErr.setLength(0);
				sErr.append("len function accepts 1 parameter");
			}
		}

        return sRetVal;
    }

    protected String getVarValue(String var)
	{
		// A name absent from the map is empty, as every name is when no map is set.
		if (m_varVals != null && m_varVals.get(var) != null)
	    	return (String) m_varVals.get(var);
		else
        	return "";
	}
	/**
	 * Used only by parse before any tokenizing, so a rejected string adds nothing to m_toks or
	 * vars.
	 */
	private boolean containsIllegalChars(String sStr)
	{
		for (int i=0;i<m_illegalChars.length;i++)
		{
			if (sStr.indexOf(m_illegalChars[i])>=0)
				return true;
		}

		return false;
	}

}
