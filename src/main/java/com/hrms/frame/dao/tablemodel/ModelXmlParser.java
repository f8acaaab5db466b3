/*
 * Loads the DAO model XML once, when the class is first initialised, and caches one TableModel per
 * model name in a static Hashtable. The static block calls parseXml. parseXml reads the stream
 * from SystemConfig, walks each root child named model and passes it to constructModel.
 * constructModel folds that model's child elements into the constructor arguments of TableModel.
 * The parseOk flag links the loader and getTableModel: it is cleared before parsing and set again
 * only after every model is stored, so any failure makes every later lookup throw, even for models
 * stored before the failure.
 */
package com.hrms.frame.dao.tablemodel;

import com.hrms.struts.constant.SystemConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 
 * 解析Dao模型xml，构造按模型名存取的TableModel对象
 */
public class ModelXmlParser
{

    /** 存储tableModel信息对象的Hashtable，以模型名为键 */
    private static Hashtable tableModels = new Hashtable();

	/** xml解析正常标志 */
	private static boolean parseOk = true;
	/**日志*/
	private static Category cat = Category.getInstance("com.hrms.frame.dao.tablemodel.ModelXmlParser");
	
	/**静态初始化xml定义*/
	static{
   	    // parseXml is private and called only here, so the XML is read once per class load and
   	    // later edits to it are not picked up.
   	    parseXml();
	}

	/**
	 * 解析xml为按表的Model对象
	 */
	private static void parseXml()
	{
	   InputStream is =SystemConfig.getDaoxmlStream();
		 try
		 {
	           // Cleared first so that an exception at any step below leaves lookups disabled.
	           parseOk = false;
	           SAXBuilder sb = new SAXBuilder();
	           Document doc = sb.build(is);
	           cat.debug("Document successfully readed");
	           Element root = doc.getRootElement();
            
	           // Only direct children named model are read; any other root child is ignored.
	           List list = root.getChildren("model");
            
			   for (int i=0;i<list.size();i++)
			   {
                   Element node=(Element)list.get(i);
				   TableModel model = constructModel(node);
				   tableModels.put(model.getModelName(),model);
			   }
            
	           // Reached only when every model was built and stored without an exception.
	           parseOk = true;
	   }catch(JDOMException e)
		 {
	   		// A malformed document is reported on standard error rather than through the logger,
	   		// and parseOk stays false.
	   		e.printStackTrace();
            
	   }catch(IOException e)
		 {
	   		cat.error("BaseMappingXml error: " + e);
	   		
	   }catch(Exception pce)
		 {
	   		// Catches runtime errors from constructModel, such as NumberFormatException for a
	   		// field whose type attribute is missing or not an integer.
	   		cat.error("BaseMappingXml error: " + pce);
	   		
	   }catch(Throwable ss)
		 {
	   		// Needed because constructModel declares Throwable; errors are logged here, so nothing
	   		// escapes the static initialiser.
	   		cat.error("BaseMappingXml error: " + ss);
	   }
	   finally
	   {
		   try{
			   // Closes the stream in every case; a failure to close is only printed and does not
			   // change parseOk.
			   if(is!=null)
				   is.close();
		   }catch(Exception iex)
		   {
			   iex.printStackTrace();
		   }
		   
	   }
	}
   /**
    * 构造一个TableModel对象
    *
    * @param modelNode Element
    * @return TableModel
    * @throws Throwable
    */
	private static TableModel constructModel(Element modelNode) throws Throwable
	{
		// Each part stays null when its element is absent, so a model with no relations element
		// reaches TableModel with a null relations array.
		TableModel oRet = null;
		String modelName = null;
		String tableName = null;
		String tableAlias = null;
		ModelField[] fields = null;
		TableRelation[] relations = null;
		TableQuery[] querys = null;
		String[] primaryKeys = null;
		String[] uniqueKeys = null;
		String syncField = null;
		String syncFieldDataType = null;

	   List nodeList = modelNode.getChildren();
	   modelName = modelNode.getAttributeValue("name");
	   
       // Children are handled in document order; a repeated element overwrites the earlier result,
       // and unknown tag names are skipped.
       for (int i=0; i<nodeList.size(); i++)
       {
           Element node = (Element)nodeList.get(i);
           String tagName = node.getName();
           if (tagName.equals("table"))
           {
			   tableName = node.getText();
			   // Defaults the alias to the table name; a table-alias element placed after table
			   // overrides it, but one placed before it is overwritten here.
			   tableAlias = tableName;
           }else if (tagName.equals("table-alias"))
           {
			   tableAlias = node.getText();
           }else if (tagName.equals("fields"))
           {
			   List fieldList = node.getChildren();
			   ArrayList list = new ArrayList();
			   for (int k=0; k<fieldList.size(); k++)
               {
                   Element fieldNode = (Element)fieldList.get(k);
                   // Children of fields other than field elements are skipped, so they take no
                   // slot in the array.
                   if (!(fieldNode.getName().equals("field")))
                       continue;
				   ModelField field=null;
				   String tabFieldName = "";
				   // type is required and must be an integer; a missing value gives
				   // NumberFormatException, which aborts the whole parse.
				   int iType = Integer.valueOf(fieldNode.getAttributeValue("type")).intValue();
                   if(iType==1)//计算字段
				   {
                       tabFieldName= fieldNode.getAttributeValue("tabField");
      			       field = new ModelField(fieldNode.getAttributeValue("name"), tabFieldName, iType);
				   }else
				   {
				       tabFieldName = fieldNode.getAttributeValue("tabField");
                       field = new ModelField(fieldNode.getAttributeValue("name"), tabFieldName, iType);
				   }
				   list.add(field);
               }
			   // Copies into a typed array in XML order, which later fixes column and parameter
			   // order in the generated SQL.
			   fields = new ModelField[list.size()];
			   for (int k=0; k<fields.length; k++)
				   fields[k] = (ModelField)list.get(k);
			   list.clear();
           }else if (tagName.equals("relations"))
           {
			   List relationList = node.getChildren();
			   ArrayList list = new ArrayList();
			   for (int k=0; k<relationList.size(); k++)
			   {
				   Element relationNode = (Element)relationList.get(k);
				   if (!(relationNode.getName().equals("relation")))
					   continue;

				   TableRelation tableRelation = new TableRelation(
					   relationNode.getAttributeValue("tabName"), relationNode.getAttributeValue("join"));
				   list.add(tableRelation);
			   }
			   relations = new TableRelation[list.size()];
			   for (int k=0; k<relations.length; k++)
				   relations[k] = (TableRelation)list.get(k);
			   list.clear();
           }else if (tagName.equals("querys"))
           {
			   List queryList = node.getChildren();
			   ArrayList list = new ArrayList();
			   for (int k=0; k<queryList.size(); k++)
			   {
				   Element queryNode = (Element)queryList.get(k);
				   if (!(queryNode.getName().equals("query")))
					   continue;

				   TableQuery tableQuery = new TableQuery(
					   queryNode.getAttributeValue("methodName"), queryNode.getAttributeValue("where"));
				   list.add(tableQuery);
			   }
			   querys = new TableQuery[list.size()];
			   for (int k=0; k<querys.length; k++)
				   querys[k] = (TableQuery)list.get(k);
			   list.clear();
           }else if (tagName.equals("primaryKeys"))
           {
			   List primaryKeyList = node.getChildren();
			   ArrayList list = new ArrayList();
			   for (int k=0; k<primaryKeyList.size(); k++)
               {
                   Element primaryKeyNode = (Element)primaryKeyList.get(k);
                   if (!(primaryKeyNode.getName().equals("primaryKey")))
                       continue;

                   String primaryKeyName = primaryKeyNode.getAttributeValue("tabField");
                   
                   list.add(primaryKeyName);
               }
			   primaryKeys = new String[list.size()];
			   for (int k=0; k<primaryKeys.length; k++){
					// Prefixes each key with the alias known at this point, e.g. alias e and
					// tabField ID give e.ID; table and table-alias must come before primaryKeys,
					// or the prefix is the text null.
					primaryKeys[k] = tableAlias+"."+(String)list.get(k);
			   }
           }else if (tagName.equals("uniques"))
           {
			   List uniqueList = node.getChildren();
			   ArrayList list = new ArrayList();

			   for (int k=0; k<uniqueList.size(); k++)
               {
                   Element uniqueNode = (Element)uniqueList.get(k);
                   if (!(uniqueNode.getName().equals("unique")))
                       continue;

                   String uniqueName = uniqueNode.getAttributeValue("tabField");
                   list.add(uniqueName);
               }
			   uniqueKeys = new String[list.size()];
			   for (int k=0; k<uniqueKeys.length; k++){
					// Qualified the same way as primary keys, with the same ordering requirement
					// on table and table-alias.
					uniqueKeys[k] = tableAlias+"."+(String)list.get(k);
			   }
           }else if (tagName.equals("sync"))
           {
               // Also alias-qualified from the alias current when sync is reached.
               syncField = tableAlias+"."+node.getAttributeValue("tabField");
               syncFieldDataType = node.getAttributeValue("dataType");
           }
    	}

       	oRet = new TableModel(modelName, tableName, tableAlias, fields, relations, querys,
			primaryKeys, uniqueKeys, syncField, syncFieldDataType);
        return oRet;
    }

	/**
	 * 取得指定TableModel对象
	 */
    public static TableModel getTableModel(String name)
    {
    	// Checked first, so after a failed parse every lookup fails, even for names stored before
    	// the error.
    	if(!parseOk)
    	{
    		throw new RuntimeException("parse xml failed!");
    	}
        TableModel model = (TableModel) tableModels.get(name);
        if (model == null)
		{
            // An unknown name throws instead of returning null; the lookup is case-sensitive.
            throw new RuntimeException("No xml definition for this model whose name is:" + name);
		}
        return model;
    }
}
