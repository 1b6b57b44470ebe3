/*
 * Holds an ordered list of condition fields and turns it into a SQL WHERE clause. Each entry adds
 * its column, its comparison operator and either a quoted string or a checked number. Each later
 * entry is joined to the one before it by that later entry's own AND/OR connector.
 */
package com.valdavik.base;

public class altConditionList {

    /**
     * Starts empty, but setConditionList can replace it with any list, including null, which
     * parse2Sql treats like an empty list.
     */
    private java.util.List<altConditionField> conditionList = new java.util.ArrayList<altConditionField>();

    /**
     * Example: (name, =, O'Brien, string) then (age, =, 30, number, and) gives "WHERE name =
     * 'O''Brien'  AND age =  30 ".
     */
    public String parse2Sql() {
        String sql = "";
        // A null or empty list yields "" rather than a bare "WHERE ", so callers can append the
        // result unconditionally.
        if( conditionList == null || conditionList.size() == 0 )
            return sql;

        StringBuffer sb = new StringBuffer();
        sb.append("WHERE ");

        for(int i=0; i<conditionList.size(); i++) {
            altConditionField cond = conditionList.get(i);
            String col = cond.getColumn();
            String coper = cond.getColOper();
            String val = cond.getColValue();
            String oper = cond.getOper();
            String ftype = cond.getType();

            // The first entry's connector is ignored, because there is nothing before it to join.
            if( i>0 ) {
                if( "and".equalsIgnoreCase(oper) ) {
                    sb.append(" AND ");
                }
                else if( "or".equalsIgnoreCase(oper) ) {
                    sb.append(" OR ");
                }
            }

            sb.append(col);
            if( "=".equals(coper) ) {
                sb.append(" = ");
            }
            else if( "like".equalsIgnoreCase(coper) ) {
                sb.append(" LIKE ");
            }

            if( "string".equalsIgnoreCase(ftype)) {
                // double single quotes so the value cannot end the SQL literal
                String escaped = (val == null) ? null : val.replace("'", "''");
                sb.append(" '"+ escaped +"' ");
            }
            else if( "number".equals(ftype) ) {
                sb.append(" "+ toNumberLiteral(val) +" ");
            }
        }

        sql = sb.toString();

        return sql;
    }

    /**
     * Trims the value and checks that BigDecimal accepts it: " 42 " returns "42", and "4x" throws
     * IllegalArgumentException. Null is returned unchanged.
     */
    private static String toNumberLiteral(String val) {
        if( val == null )
            return null;
        String num = val.trim();
        try {
            new java.math.BigDecimal(num);
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid number value in condition: " + val);
        }
        return num;
    }

    public void add(altConditionField cond) {
        this.conditionList.add(cond);
    }

    public java.util.List<altConditionField> getConditionList() {
        return conditionList;
    }

    public void setConditionList(java.util.List<altConditionField> clist) {
        this.conditionList = clist;
    }

}
