package com.valdavik.apis;

import java.io.FileReader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;

/**
	Command that runs a JavaScript file, passing the remaining arguments to it as "parms".
**/

public class altScript
  {
	/**
		Main method that gets control and does all the work.
		<p><dl>
			<dt> Arguments: 
			  <dd><code>args</code> name of the file to execute, followed by the script parameters
		</dl>
	**/
	public static void main(String[] args)
	  {
		Context cx = Context.enter();
		Scriptable scope = cx.initStandardObjects();
		String[] scriptArgs;

		// Make the output stream known to the script object.
		
		scope.put("out", scope, Context.toObject(System.out, scope));
		
		// Create the parameters array from the arguments after the filename.

		scriptArgs = new String[args.length - 1];
		for (int i=1; i < args.length; i++)
			scriptArgs[i-1] = args[i];
		Scriptable argsobj = Context.toObject(scriptArgs, scope);
		scope.put("parms", scope, argsobj);

		// Now read in the file and evaluate it.

		try
		  {
			String source1 = args[0];
			FileReader in = new FileReader(source1);
			cx.evaluateReader(scope, in, "<xtormcmd>", 1, null);
		  }
		catch(JavaScriptException e)
		  {
			String msg = e.getMessage();
			System.out.println("JavaScriptException --> " + msg);
		  }
		catch(Exception p_e)
		  {
			String msg = p_e.getMessage();
			System.out.println("Exception --> " + msg);
		  }
		finally
		  {
		    // This pairs with Context.enter at the top for every path inside the try.
		    Context.exit();
		  }
	  }
  }
