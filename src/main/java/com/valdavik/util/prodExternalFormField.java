/*
 * Holds one external form field: four named string members plus a Hashtable of extra properties.
 * toJSON nests the properties under a property object, and the constructor reads the same keys
 * back, converting that object with altDataTransform.getHashtableByJSONObject.
 */
package com.valdavik.util;

import java.util.Enumeration;
import java.util.Hashtable;

import net.sf.json.JSONObject;

public class prodExternalFormField{
	public String fieldId = "";
	public String fieldName = "";
	public String fieldLable = "";
	public String formId = "";
	
	public Hashtable property = new Hashtable();

	public JSONObject toJSON(){
		JSONObject json = new JSONObject();
		json.put("fieldId", fieldId);
		json.put("fieldName", fieldName);
		json.put("fieldLable", fieldLable);
		json.put("formId", formId);
		
		JSONObject property = new JSONObject();
		
		// Each key and value is cast to String, so a non-String entry in property makes this loop
		// throw ClassCastException.
		Enumeration keys = this.property.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			property.put(key, (String)this.property.get(key));
		}
		json.put("property", property);
		
		return json;		
	}
	
	/**
	 * A missing key keeps the empty-string default, so the empty JSONObject passed by
	 * prodExternalForm.startElement yields a field with every member at its default.
	 */
	public prodExternalFormField(JSONObject json) {
		if(json.containsKey("fieldId"))
			this.fieldId = json.getString("fieldId");
		
		if(json.containsKey("fieldName"))
			this.fieldName = json.getString("fieldName");

		if(json.containsKey("fieldLable"))
			this.fieldLable = json.getString("fieldLable");

		if(json.containsKey("formId"))
			this.formId = json.getString("formId");

		if(json.containsKey("property"))
			this.property = altDataTransform.getHashtableByJSONObject(json.getJSONObject("property"));
	}
		
}
