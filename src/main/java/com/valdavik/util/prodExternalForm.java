/*
 * Holds an external form definition and its fields. It can be filled from parser-style
 * start-element callbacks or from a JSON object, and toJSON writes it back using the same keys the
 * constructor reads. startElement sets the form header when it sees a form tag and appends one
 * prodExternalFormField for each field tag, so fields keep the order in which they arrived.
 * Equality and hashing both use formId alone.
 */
package com.valdavik.util;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.builder.EqualsBuilder;

public class prodExternalForm{
	public static final String externalFormFieldPrefix="ExternalFormId_";
	public String formId = "";
	public String formName = "";
	public String formLable = "";
	public String tableName = "";
	public Vector<prodExternalFormField> fields = new Vector<prodExternalFormField>();


	/**
	 * Tag names match case-insensitively, and any other name is ignored. An attribute missing from
	 * tag comes back from Hashtable.get as null and overwrites the empty-string default.
	 */
	public void startElement(String name, Hashtable tag) {

			//Start Form
		if(name.equalsIgnoreCase("EXTERNALSTARTFORM") ||
				name.equalsIgnoreCase("EXTERNALACTIVITYFORM")
		){
			this.formId = (String) tag.get("FORMID");
			this.formName = (String) tag.get("FORMNAME");
			this.formLable = (String) tag.get("FORMLABLE");
			this.tableName = (String) tag.get("TABLENAME");
			return;
		}

		//Start Form Fields
		if(name.equalsIgnoreCase("EXTERNALSTARTFORMFIELD")
			||name.equalsIgnoreCase("EXTERNALACTIVITYFORMFIELD")
		){
			// The field starts from an empty JSONObject, so its constructor leaves every member at
			// its default until the lines below set them.
			prodExternalFormField field = new prodExternalFormField(new JSONObject());
			field.fieldId = (String) tag.get("FIELDID");
			field.fieldName = (String) tag.get("FIELDNAME");
			field.fieldLable = (String) tag.get("FIELDLABLE");
			field.formId= (String) tag.get("FORMID");
			
			//Set Property
			Set basicField= new HashSet();
			basicField.add("FIELDID");
			basicField.add("FIELDNAME");
			basicField.add("FIELDLABLE");
			basicField.add("FORMID");
			
			for (Object object : tag.keySet()) {
				String key = (String) object;
				// Every attribute value is cast to String, so a non-String value in tag throws
				// ClassCastException here.
				String value = (String) tag.get(key);
				
				if(basicField.contains(key))
					continue;
				
				field.property.put(key, value);
			}
			
			fields.add(field);
			return;
		}
		
	}
	
		
	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormLable() {
		return formLable;
	}

	public void setFormLable(String formLable) {
		this.formLable = formLable;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Vector getFields() {
		return fields;
	}

	public void setFields(Vector fields) {
		this.fields = fields;
	}

	
	public JSONObject toJSON(){
		JSONObject json = new JSONObject();
		json.put("formId", formId);
		json.put("formName", formName);
		json.put("formLable", formLable);
		json.put("tableName", tableName);

		JSONArray fieldsJSONArr = new JSONArray();


		// Fields are written in Vector order, and the JSON constructor restores that order when it
		// reads the array back.
		for(int i=0;i<fields.size();i++){
			fieldsJSONArr.add(fields.elementAt(i).toJSON());
		}

		json.put("fields", fieldsJSONArr);
		

		return json;		
	}
	
	/**
	 * A key that is absent leaves the empty-string default in place. Each entry in the fields
	 * array is appended to the initially empty Vector.
	 */
	public prodExternalForm(JSONObject json) {
		if(json.containsKey("formId"))
			this.formId = json.getString("formId");

		if(json.containsKey("formName"))
			this.formName = json.getString("formName");

		if(json.containsKey("formLable"))
			this.formLable = json.getString("formLable");

		if(json.containsKey("tableName"))
			this.tableName = json.getString("tableName");

		if(json.containsKey("fields")){
			JSONArray fieldsJSONArr = json.getJSONArray("fields");
			for(int i=0;i<fieldsJSONArr.size();i++){
				JSONObject object = fieldsJSONArr.getJSONObject(i);
				prodExternalFormField field = new prodExternalFormField(object);
				this.fields.add(field);
			}			
		}
	}

	@Override
	public int hashCode() {
		// This uses only formId, matching equals, so two forms with the same id count as
		// duplicates in hash-based sets and maps.
		return this.formId.hashCode(); 
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null)
			return false;

		if(o==this)
			return true;

		// An exact class comparison, rather than instanceof, means a subclass instance is never
		// equal to a base instance.
		if(o.getClass()!= this.getClass())
			return false;

		prodExternalForm p = (prodExternalForm)o;

		return new EqualsBuilder().
				append(this.formId, p.formId).
				isEquals();
		 
	}
	/**
	 * Builds the index key by prefixing formId, so a formId of 42 gives ExternalFormId_42.
	 */
	public String getIndexField() {
		return externalFormFieldPrefix+formId;
	}
	
	
}
