package com.valdavik.apis.dbadmin;

import com.valdavik.apis.altApiBase;
import com.valdavik.apis.altConnectBase;
import com.valdavik.base.altParmHashtable;
import com.valdavik.base.altParmResult;
import com.valdavik.base.altTransact;

/**
 * The <code>altDiscoverDb</code> class is used to discover the tables and columns of a database.
 */
public class altDiscoverDb extends altApiBase {
  private int m_op;
  /**
   * Each result stays null until its retrieve method succeeds, and the getters throw before that.
   */
  private altParmResult m_tables;
  private altParmResult m_cols;

  /**
   * Creates a discovery db object for the given connection.<br>
   * @param connect The connection entry.
   */
  public altDiscoverDb(altConnectBase connect) {
    setConnect(connect);
  }

  /**
   * Returns the list of tables in the database.
   * @param parm The user Id parameter from the directory.
   * @return The return code or error code.
   */
  public int retrieveTables(String parm) {
    m_op = 1;
    altTransact xActrecv = newTransact(200, "DATA");
    createParm(xActrecv, parm, 3500);
    return xmit(xActrecv);
  }

  /**
   * Returns the columns and their types for a table.
   * @param parm The user Id parameter from the directory.
   * @param tableName name of the table to describe.
   * @return The return code or error code.
   */
  public int retrieveTableColumns(String parm, String tableName) {
    m_op = 2;
    altTransact xActrecv = newTransact(200, "DATA");
    altParmHashtable phCrec = createParm(xActrecv, parm, 3501);
    // The table name is sent as given; a null or empty name is not checked here.
    phCrec.setValue("table", tableName);
    return xmit(xActrecv);
  }

  @Override
  public int xmitResponse(altTransact xActrecv) {
    if (xActrecv.m_rCode != 0) setLastError(xActrecv.m_errMsg, xActrecv.m_reason1, xActrecv.m_reason2);
    else if (m_op == 1) {
      // A failed reply leaves the earlier table list in place.
      m_tables = (altParmResult)xActrecv.m_data;
    } else if (m_op == 2) {
      m_cols = (altParmResult)xActrecv.m_data;
    }
    return xActrecv.m_rCode;
  }

  /**
   * Use to loop through the table data objects for this database.
   * @return Number of tables for the database.
   */
  public int getTableCount() {
    return m_tables.count();
  }

  /**
   * Get the table name.
   * @param index to find.
   * @return The name of the table or null.
   */
  public String getTableName(int index) {
    // Table names are read from column 2, while the column getters below read from column 1
    // upward.
    return m_tables.get(index).get(2);
  }

  /**
   * Use to loop through the column data objects for this particular table defnition.
   * @return Number of columns for the table.
   */
  public int getColumnCount() {
    return m_cols.count();
  }

  /**
   * Get the column name.
   * @param index to find.
   * @return The name of the column or null.
   */
  public String getColumnName(int index) {
    // The column results use columns 1 to 4 in order: name, type, type name and size.
    return m_cols.get(index).get(1);
  }

  /**
   * Get the column type.
   * @param index to find.
   * @return The type of the column or null.
   */
  public String getColumnType(int index) {
    return m_cols.get(index).get(2);
  }

  /**
   * Get the column type name.
   * @param index to find.
   * @return The type name of the column or null.
   */
  public String getColumnTypeName(int index) {
    return m_cols.get(index).get(3);
  }

  /**
   * Get the column size.
   * @param index to find.
   * @return The size of the column or null.
   */
  public String getColumnSize(int index) {
    return m_cols.get(index).get(4);
  }

  /**
   * Sets the size of the column in the vector.
   * @param index to find.
   * @param size to set.
   */
  public void setColumnSize(int index, int size) {
    // Changes only the cached result; nothing is sent, so the database column is unchanged. For
    // example, a size of 40 is stored as "40".
    m_cols.get(index).replace(4, Integer.toString(size));
  }

} // END: class altDiscoverDb
