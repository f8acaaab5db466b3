/*
 * Holds one parsed model definition and turns it into SQL text with ? placeholders for JDBC
 * binding. Fields of type 0 are plain table columns and take part in insert and update; fields of
 * other types are emitted verbatim and appear only in select. Update, delete and select qualify
 * columns with the alias or table name, and the primary keys already carry that prefix from the
 * parser, while insert uses bare column names. Callers bind parameters in the order the builders
 * emit them: values in field order, then primary keys.
 */
package com.hrms.frame.dao.tablemodel;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title: 封装一个tableModel的基本信息</p>
 * 包括同步字段及其类型、唯一约束字段
 */
public class TableModel implements Serializable
{
    private String modelName;
    private String tableName;
    private String tableAlias;
    /**
     * Array order fixes both the column order of the generated SQL and the order of the bound
     * parameters.
     */
    private ModelField[] fields;
    private TableRelation[] relations;
	private TableQuery[] querys;
    /**
     * As built by ModelXmlParser these are already in alias.column form and are used unchanged in
     * where clauses.
     */
    private String[] primaryKeys;
    private String[] uniqueKeys;
    private String syncField;
    private String syncFieldDataType;

    public TableModel(String modelName, String tableName, String tableAlias, ModelField[] fields,
            TableRelation[] relations, TableQuery[] querys, String[] primaryKeys, String[] uniqueKeys, String syncField, 
            String syncFieldDataType) {
        this.modelName = modelName;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.fields = fields;
        this.relations = relations;
  		this.querys = querys;
        this.primaryKeys = primaryKeys;
        this.uniqueKeys = uniqueKeys;
        this.syncField = syncField;
        this.syncFieldDataType = syncFieldDataType;
    }

    public String getModelName() {
        return modelName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public ModelField[] getFields() {
        return fields;
    }

    public TableRelation[] getRelations() {
        return relations;
    }

    public TableQuery[] getQuerys() {
		return querys;
	}

    public String[] getPrimaryKeys() {
        return primaryKeys;
    }

    public String[] getUniqueKeys() {
        return uniqueKeys;
    }

    public String getSyncField() {
        return syncField;
    }

    public String getSyncFieldDataType() {
        return syncFieldDataType;
    }

    public String getTableField(String name){
    	String sRet = null;

    	// The match on the attribute name ignores case and the first hit wins, e.g. NAME finds a
    	// field whose attribute is name; fields must be non-null.
    	for(int i=0;i<fields.length;i++){
    		if(fields[i].getAttribute().equalsIgnoreCase(name)){
    			sRet = fields[i].getTableField();
    			break;
    		}
    	}
    	// Throws rather than returning null, so callers always get a column name.
    	if(sRet==null){
    		throw new RuntimeException("the attribute of Model is not exist!->"+name);
    	}

    	return sRet;
    }

    public String getInsertSql(ContentModel content){
    	String sRet = "";
    	String sQuotes = "";
        String sFields = "";
        String temp = "";
        Map values = content.getValues();

   		for (int i=0;i<fields.length;i++){
   		    // Only type 0 fields whose attribute is a key in the value map are listed, so a key
   		    // mapped to null still gets a placeholder.
   		    if(fields[i].getFieldType()==0){
    			if(values.containsKey(fields[i].getAttribute())){
        			temp = fields[i].getTableField();
                    sFields+=","+temp;
                    sQuotes+=","+"?";
    				
    			}
   		    }
   		}

    	// substring(1) drops the leading comma, so at least one field must qualify; e.g. fields
    	// name/NAME and age/AGE with only name set give insert into T_EMP (NAME) values(?) .
    	sRet = "insert into "+tableName+" ("+sFields.substring(1)+") values("+sQuotes.substring(1)+") ";

    	return sRet;
    }

    public String getUpdateSql(ContentModel content,boolean needPK){
    	String sRet = "";
    	String sFields = "";
        String sPrimaryKeys = "";
        String temp = "";
        Map values = content.getValues();
    	for (int i=0;i<fields.length;i++){
    	    if(fields[i].getFieldType()==0){
    	        // Fields for which isBKey() is true are kept out of the set list.
    	        if(!fields[i].isBKey()){
    	            if(values.containsKey(fields[i].getAttribute())){
    	                sFields+=","+getFieldWholeName(fields[i])+"= ?";
    	            }
    	        }
    	    }
    	}
    	if(sFields.equals("")){
			throw new RuntimeException("The value object not assigned");
    	}
        // needPK is tested in the loop condition, so without it no key text is built; each key
        // adds and alias.column= ?.
        for(int i=0;needPK&&i<primaryKeys.length;i++){
         	sPrimaryKeys+="and "+primaryKeys[i]+"= ? ";
        }

		sRet = "update "+tableName;
		// The alias is written only when it differs from the table name, matching how the columns
		// were qualified.
		if(!tableName.equals(tableAlias))
			sRet+=" "+tableAlias;

        sRet +=" set "+sFields.substring(1)+" ";
        if(needPK){
        	// substring(3) removes the first and; e.g. table T_EMP, alias e, field NAME and key
        	// e.ID give update T_EMP e set e.NAME= ?  where  e.ID= ? , bound as the set values and
        	// then the key.
        	sRet+=" where "+sPrimaryKeys.substring(3);
        }

        return sRet;
  	}

    public String getDeleteSql(boolean needPK){
        String sRet = "delete from "+tableName;
		if(!tableName.equals(tableAlias))
			sRet+=" "+tableAlias;

        // Without needPK the statement has no where clause and removes every row of the table.
        if(!needPK){
            return sRet;
        }
    	sRet +=" where ";
        String sPrimaryKeys = "";
    	String temp = "";
        for(int i=0;i<primaryKeys.length;i++){
        	sPrimaryKeys+="and "+primaryKeys[i]+"= ? ";
		}

        // Needs at least one primary key, otherwise substring(3) of an empty string throws.
        sRet += sPrimaryKeys.substring(3);

        return sRet;
    }

    public String getSelectSql(){
    String sRet = "";
   	String sJoin = "";
   	String sFrom = "";
   	String sFields = "";
   	// Every field is selected, including fields of other types, whose text is copied as written.
   	for(int i=0;i<fields.length;i++){
   		sFields+=","+getFieldWholeName(fields[i]);
   	}
   	if(tableName.equals(tableAlias)){
    	sFrom = " from "+tableName;
	}else{
   	    sFrom = " from "+tableName+" "+tableAlias;
	}
   	// Related tables join the FROM list with commas and their join conditions are and-ed into
   	// WHERE; relations must be non-null.
   	for(int i=0;i<relations.length;i++){
   		TableRelation rel = relations[i];
   		sFrom+=","+rel.getTableName();
   	    sJoin+=" and "+rel.getRelation();
	}
   	if(relations.length>0){
   		// substring(4) strips and but keeps its trailing space; e.g. tabName T_DEPT d with join
   		// e.DEPT_ID=d.ID gives from T_EMP e,T_DEPT d where  e.DEPT_ID=d.ID.
   		sJoin=" where "+sJoin.substring(4);
	}
   	sRet = "select " + sFields.substring(1)+sFrom+sJoin+" ";

   	return sRet;
   }

    /**
     * <p>组成此XML定义字符窜 </p>
     */
    public String toString() {
        // Uses the same element and attribute names the parser reads; absent sections come out
        // empty and an absent sync value prints as null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<model name=\"");
        buffer.append(modelName);
        buffer.append("\">");

        buffer.append("\n<table>");
        buffer.append(tableName);
        buffer.append("</table>");

        buffer.append("\n<table-alias>");
        buffer.append(tableAlias);
        buffer.append("</table-alias>");

        buffer.append("\n<fields>");
        buffer.append(arrayToString(fields));
        buffer.append("\n</fields>");

        buffer.append("\n<relations>");
        buffer.append(arrayToString(relations));
        buffer.append("\n</relations>");

        buffer.append("\n<querys>");
		buffer.append(arrayToString(querys));
		buffer.append("\n</querys>");

        buffer.append("\n<primaryKeys>");
        buffer.append(keysToString(primaryKeys, 0));
        buffer.append("\n</primaryKeys>");

        buffer.append("\n<uniques>");
        buffer.append(keysToString(uniqueKeys, 1));
        buffer.append("\n</uniques>");

        buffer.append("\n<sync tabField=\"");
        buffer.append(syncField);
        buffer.append("\" dataType=\"");
        buffer.append(syncFieldDataType);
        buffer.append("\"/>");
        
        buffer.append("\n</model>");
        return buffer.toString();
    }

    private String arrayToString(Object[] array) {
        StringBuffer buffer = new StringBuffer();
        // A null array yields an empty string; each element must be non-null and supplies its own
        // XML through toString.
        for (int i = 0; array != null && i < array.length; i++) {
            buffer.append("\n  ");
            buffer.append(array[i].toString());
        }
        return buffer.toString();
    }

    private String keysToString(String[] array, int type) {
        String prefix = "";
        // A type of 0 writes primaryKey elements, and any other value writes unique elements.
        if (type == 0) {
            prefix = "<primaryKey tabField=\"";
        } else {
            prefix = "<unique tabField=\"";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; array != null && i < array.length; i++) {
            buffer.append("\n  ");
            buffer.append(prefix);
            buffer.append(array[i]);
            buffer.append("\"/>");
        }
        return buffer.toString();
    }

    private String getFieldName(ModelField field){
    	String sRet = "";
        int iType = field.getFieldType();
        // Type 0 gives the column; type 1 expects text like SUM(SAL) AS total and returns what
        // follows the first case-insensitive AS, here total; any other type gives an empty string.
        if(iType==0){
        	sRet = field.getTableField();
        }else if(iType==1){
			String tempField = field.getTableField();

			// Text that begins with AS has no expression before the name and is rejected.
			if(tempField.toUpperCase().indexOf(" AS ")==0)
			{
				throw new RuntimeException("The table field is wrong.");
			}
			tempField = tempField.substring(tempField.toUpperCase().indexOf(" AS ")+4).trim();
				sRet = tempField;
        }
	   return sRet;
    }
    private String getFieldWholeName(ModelField field){
    	String sRet = "";
        int iType = field.getFieldType();
        if(iType==0){
        	// Type 0 columns take the alias, or the table name when the alias is null or empty;
        	// other types pass through unchanged so expressions stay intact.
        	if(tableAlias!=null&&!tableAlias.equals("")){
        		sRet = tableAlias+"."+field.getTableField();
			}else{
        		sRet = tableName+"."+field.getTableField();
			}
        }else{
        	sRet = field.getTableField();
        }
		
	   return sRet;
    }
}
