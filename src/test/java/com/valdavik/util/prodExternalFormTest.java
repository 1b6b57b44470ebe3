/*
 * Checks that a form field read from a start tag keeps its id, name, label, form and extra
 * properties after a JSON round trip.
 */
package com.valdavik.util;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import net.sf.json.JSONObject;

import org.junit.Test;

public class prodExternalFormTest
{
	@Test
	public void jsonRoundTripKeepsTheFieldProperties()
	{
		prodExternalForm form = new prodExternalForm(new JSONObject());
		Hashtable tag = new Hashtable();
		tag.put("FIELDID", "F1");
		tag.put("FIELDNAME", "amount");
		tag.put("FIELDLABLE", "Amount");
		tag.put("FORMID", "FORM7");
		tag.put("WIDTH", "20");
		tag.put("TYPE", "number");
		form.startElement("EXTERNALSTARTFORMFIELD", tag);

		// Printing and reparsing the JSON ensures that only serialized data reaches the new form.
		JSONObject json = JSONObject.fromObject(form.toJSON().toString());
		prodExternalFormField field = new prodExternalForm(json).fields.elementAt(0);
		assertEquals("F1", field.fieldId);
		assertEquals("amount", field.fieldName);
		assertEquals("Amount", field.fieldLable);
		assertEquals("FORM7", field.formId);
		// Only WIDTH and TYPE remain as properties; the other four tags became the field's own
		// members.
		assertEquals(2, field.property.size());
		assertEquals("20", field.property.get("WIDTH"));
		assertEquals("number", field.property.get("TYPE"));
	}
}
