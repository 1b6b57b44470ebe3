package com.valdavik.base;

/** One search condition: a column, its operator and value, the join operator and the value type.
 */
public class altConditionField {
	/**
	 * Column, column value and type are fixed at construction; only the column operator and the
	 * join operator have setters.
	 */
	private String m_column;
	private String m_colOper;
	private String m_colValue;
	private String m_oper;
	private String m_type;

	public altConditionField(String column, String colOper, String colValue, String oper, String type) {
		m_column = column;
		m_colOper = colOper;
		m_colValue = colValue;
		m_oper = oper;
		m_type = type;
	}

	public String getColumn() {
		return m_column;
	}

	public String getColOper() {
		return m_colOper;
	}

	public void setColOper(String colOper) {
		m_colOper = colOper;
	}

	public String getColValue() {
		return m_colValue;
	}

	public String getOper() {
		return m_oper;
	}

	public void setOper(String oper) {
		m_oper = oper;
	}

	public String getType() {
		return m_type;
	}
}
