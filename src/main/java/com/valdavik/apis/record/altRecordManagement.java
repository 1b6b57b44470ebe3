/*
 * Classifies record-management class names by the segment after their last "::". Each single-type
 * test cuts off that prefix and compares the rest, case-sensitively, with one fixed upper-case
 * name. The group tests combine those single tests, and getRMEClass maps a name to the first type
 * it matches.
 */
package com.valdavik.apis.record;

public class altRecordManagement
{
	/**
	 * 是否为文件计划类
	 */
	static public boolean isFilePlanClass(String className)
	{
		// For "A::B::TERM", lastIndexOf returns 4 and substring(6) yields "TERM", so only the
		// final segment counts. A lower-case "term" does not match.
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "FILEPLAN".equals(className.substring(pos+2)); // 2 is "::" length
		else
			return "FILEPLAN".equals(className);
	}

	/**
	 * 是否为保存期限类
	 */
	static public boolean isTermClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "TERM".equals(className.substring(pos+2)); // 2 is "::" length
		else
			return "TERM".equals(className);
	}

	/**
	 * 是否为电子档案类
	 */
	static public boolean isElectronicFileClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "ELECTRONICFILE".equals(className.substring(pos+2)); // 2 is "::" length
		else
			return "ELECTRONICFILE".equals(className);
	}
	
	/**
	 * 是否为电子档案部分类
	 */
	static public boolean isElectronicFilePartClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "ELECFILEPART".equals(className.substring(pos+2)); // 2 is "::" length
		else
			return "ELECFILEPART".equals(className);
	}
	
	/**
	 * 是否为实物档案类
	 */
	static public boolean isPhysicalFileClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "PHYSICALFILE".equals(className.substring(pos+2)); // 2 is "::" length
		else
			return "PHYSICALFILE".equals(className);
	}
	
	/**
	 * 是否为实物档案部分类
	 */
	static public boolean isPhysicalFilePartClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "PHYSICALFILEPART".equals(className.substring(pos+2));
		else
			return "PHYSICALFILEPART".equals(className);
	}
	
	/**
	 * 是否为混合档案类
	 */
	static public boolean isHybridFileClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "HYBRIDFILE".equals(className.substring(pos+2));
		else
			return "HYBRIDFILE".equals(className);
	}
	
	/**
	 * 是否为混合档案部分类
	 */
	static public boolean isHybridFilePartClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "HYBRIDFILEPART".equals(className.substring(pos+2));
		else
			return "HYBRIDFILEPART".equals(className);
	}
	
	/**
	 * 是否为记录类
	 */
	static public boolean isRecordClass(String className)
	{
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			return "RECORD".equals(className.substring(pos+2));
		else
			return "RECORD".equals(className);
	}

	/**
	 * 是否为记录容器类 FILEPLAN, TERM, FILE，FILEPART
	 */
	static public boolean isRecordContainerClass(String className)
	{
		// The prefix is cut once here, so the helpers see no "::" and compare the whole name.
		// RECORD is not a container, so "X::RECORD" returns false.
		String name;
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			name = className.substring(pos+2);
		else
			name = className;
		
		if (isFilePlanClass(name)) return true;
		if (isTermClass(name)) return true;
		if (isElectronicFileClass(name)) return true;
		if (isElectronicFilePartClass(name)) return true;
		if (isPhysicalFileClass(name)) return true;
		if (isPhysicalFilePartClass(name)) return true;
		if (isHybridFileClass(name)) return true;
		if (isHybridFilePartClass(name)) return true;

		return false;
	}

	/**
	 * 是否为档案部分类
	 */
	static public boolean isRecordFilePartClass(String className)
	{
		// Passes the full name; each helper cuts its own prefix, so prefixed names still match.
		// Only the three part types are counted.
		if (isElectronicFilePartClass(className)) return true;
		if (isPhysicalFilePartClass(className)) return true;
		if (isHybridFilePartClass(className)) return true;
		
		return false;
	}

	/**
	 * 是否为档案类
	 */
	static public boolean isRecordFileClass(String className)
	{
		// Covers the electronic, physical and hybrid file types only; FILEPLAN, TERM and the part
		// types return false.
		if (isElectronicFileClass(className)) return true;
		if (isPhysicalFileClass(className)) return true;
		if (isHybridFileClass(className)) return true;
		
		return false;
	}
	
	/**
	 * 是记录归档各类型中哪个类型
	 * 
	 * @param className class name, optionally prefixed with "xxx::"
	 * @return the record type name, or null if none matches
	 */
	static public String getRMEClass(String className)
	{
		// Each name equals at most one constant, so the order of checks does not change the
		// result. For example, "ORG::ELECFILEPART" gives "ELECFILEPART", and an unknown name gives
		// null, which callers must handle.
		String name;
		int pos = className.lastIndexOf("::");
		if (pos > 0)
			name = className.substring(pos+2);
		else
			name = className;

		if (isFilePlanClass(name)) return "FILEPLAN";
		if (isTermClass(name)) return "TERM";
		if (isElectronicFileClass(name)) return "ELECTRONICFILE";
		if (isElectronicFilePartClass(name)) return "ELECFILEPART";
		if (isPhysicalFileClass(name)) return "PHYSICALFILE";
		if (isPhysicalFilePartClass(name)) return "PHYSICALFILEPART";
		if (isHybridFileClass(name)) return "HYBRIDFILE";
		if (isHybridFilePartClass(name)) return "HYBRIDFILEPART";
		if (isRecordClass(name)) return "RECORD";
		
		return null;
	}
}
