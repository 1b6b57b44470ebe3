package com.valdavik.apis.record;

import com.valdavik.apis.altApiBase;

/**
 * 已归档的记录，含FilePlan, Term, File, FilePart, Record
*/
public class altClassifiedRecord extends altApiBase
{


}
