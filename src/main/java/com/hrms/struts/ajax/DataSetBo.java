/*
 * Turns a client-side data set (records in insert, modify, delete and unchanged lists, each
 * holding comma-joined value strings) into value objects for the table held in name. Callers set
 * updateFiels, the Field metadata list and, as needed, userview and flag, then fill the record
 * lists before calling execute or getDataSetRecordMx. Each record's values are matched to
 * updateFiels by position, converted by the field's datatype, and built either as a RecordVo (flag
 * 0, running configured ITrans classes and, on insert, sequence ids) or as a LazyDynaBean of
 * strings. execute writes deletes, updates and inserts through ContentDAO in that order;
 * getDataSetRecordMx only returns the objects.
 */
package com.hrms.struts.ajax;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.DateStyle;
import com.hrms.frame.utility.IDGenerator;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.ITrans;
import com.hrms.struts.valueobject.UserView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

import javax.sql.RowSet;

import org.apache.commons.beanutils.LazyDynaBean;

public class DataSetBo {
	 /**
	  * One connection serves the ContentDAO, the IDGenerator and every ITrans instance, so all
	  * work for a data set runs on it.
	  */
	 private Connection conn;
	 private String name;
	 private String keyFields;
	 /**
	  * Comma-separated field names that must end with a comma, because split drops whatever
	  * follows the last comma: "a,b," gives [a,b] but "a,b" gives only [a].
	  */
	 private String updateFiels;
	 /**
	  * Field metadata searched by name; it must be set before execute or getDataSetRecordMx, since
	  * getFieldItem walks it without a null check.
	  */
	 private ArrayList fieldlist;
	 private UserView userview;
	 

	 
	 /**
	  * 为0时名为name的数据记录将做RecordVo并执行事务类，否则名为name的数据记录将保存为DynaBean
	  */
	 private int flag=0;
	 /**
	  * These lists start empty and have no setters; callers add Record objects through the
	  * getters, which return the lists themselves.
	  */
	 private ArrayList insertRecs=new ArrayList();
	 private ArrayList modifyRecs=new ArrayList();
	 private ArrayList deleteRecs=new ArrayList();
	 private ArrayList noneRecs=new ArrayList();

	 public DataSetBo(String name,Connection conn){
		 this.name=name;
		 this.conn=conn;
	 }
	

	/**
	 * 数据集处理总控制
	 * @throws GeneralException
	 */
	 public void execute() throws GeneralException{
		 
		 RecordVo vo= null;
		 ContentDAO dao=null;
		 ArrayList list=null;
		 try{
			 dao=new ContentDAO(this.conn);
			 ArrayList fields=split(this.getUpdateFiels(),",");
			 list=this.getDeleteVoList(fields);
			 // Deletes go first, then updates, then inserts; each list is fully built, running its
			 // transaction classes, before the DAO call for it.
			 dao.deleteValueObject(list);
			 list=this.getUpdateVoList(fields);
			 dao.updateValueObject(list);
			 list=this.getInsertVoList(fields);
			 dao.addValueObject(list);
		 }catch(Exception ex){
			 ex.printStackTrace();
			 throw GeneralExceptionHandler.Handle(ex);
		 }
	 }
	 
	 public ArrayList getDataSetRecordMx() throws GeneralException{
		 // Collects deletes, updates, inserts and unchanged records in that order; with flag 0
		 // this still runs the transaction classes. The first error is rethrown through the
		 // handler, as in execute.
		 ArrayList list=new ArrayList();
		 try{
			 ArrayList fields=split(this.getUpdateFiels(),",");
			 list.addAll(getDeleteVoList(fields));
			 list.addAll(getUpdateVoList(fields));
			 list.addAll(getInsertVoList(fields));
			 list.addAll(this.getNoneVoList(fields));
		 }catch(Exception ex){
			 ex.printStackTrace();
			 throw GeneralExceptionHandler.Handle(ex);
		 }
		 return list;
	 }
	 
	 /**
	  * Linear, case-insensitive search returning the first Field whose name matches; null when
	  * none does, and callers then skip that field.
	  */
	 private Field getFieldItem(String name){
		 Field item=null;
		 boolean bflag=false;
		 int i=0;
		 for(i=0;i<fieldlist.size();i++){
			 item=(Field)fieldlist.get(i);
			 if(item.getName().equalsIgnoreCase(name)){
				 bflag=true;
				 break;
			 }
		 }
		 if(bflag)
			 return item;
		 return null;
	 }
	 
	 /** 按token拆分，最后一个token之后的内容不取 */
	 private ArrayList split(String strtext,String token){
		 // Example: "a,b,c" yields "a" then "b", leaving "c" unread, so the result is [a,b]; a
		 // text with no token gives an empty list.
		 int idx=0;
		 ArrayList slist=new ArrayList();
		 StringBuffer strx=new StringBuffer();
	   	 strx.append(strtext);
	   	 idx=strx.indexOf(token);
	   	 while(idx != -1){
	   		String value=strx.substring(0,idx);
	     	// Removes the value plus one character, so the token is taken to be a single
	     	// character.
	     	strx.delete(0,idx+1);
	     	slist.add(value);
		   	idx=strx.indexOf(token);
		 }
	   	 return slist;
	   }

	 /**
	  * Instantiates each class name in the list through its no-argument constructor, gives it the
	  * shared connection and userview, and runs it on the record. The row set, result set and
	  * statement handed over are null. The first failure stops the remaining classes and is
	  * rethrown through the handler.
	  */
	 private void runTrans(RecordVo vo,ArrayList tranlist) throws GeneralException{
		 PreparedStatement fpstat=null;
		 ResultSet frecset=null;
		 RowSet frowset=null;
		 ITrans trans=null;
		 
		 try{
			 for(int i=0;i<tranlist.size();i++){
				 String classname=(String)tranlist.get(i);
				 
				 // The name is trimmed first; a class that is not an ITrans fails the cast and
				 // surfaces through the catch below.
				 trans=(ITrans)Class.forName(classname.trim()).newInstance();
				 trans.setFrameconn(conn);
				 trans.setUserView(userview);
				 trans.setFrowset(frowset);
				 trans.setFrecset(frecset);
				 trans.setFstmt(fpstat);
				 trans.execute(vo);
			 }
		 }catch(Exception ex){
			 ex.printStackTrace();
			 throw GeneralExceptionHandler.Handle(ex);
		 }finally{
			 try{
				 if(frowset != null)
					 frowset.close();
				 if(frecset != null)
					 frecset.close();
				 if(fpstat != null)
					 fpstat.close();
			 }catch(Exception ee){
				 ee.printStackTrace();
			 }
		 }
	 }
	 
	 /**
	  * Requires a non-empty sequence name; the id obtained from the generator is stored as a
	  * string and replaces any value already set for that field.
	  */
	 private void setVoSequence(RecordVo vo,Field item) throws GeneralException{
		 String id=null;
		 
		 try{
			 if(item.getSequencename()==null || item.getSequencename().equals(""))
				 throw GeneralExceptionHandler.Handle(new GeneralException(LocalRes.getProperty("error.sequence.notname")));
			 IDGenerator idg=new IDGenerator(2,this.conn);
			 id=idg.getId(item.getSequencename());
			 vo.setString(item.getName(),id);
		 }catch(Exception ex){
			 ex.printStackTrace();
			 throw GeneralExceptionHandler.Handle(ex);
		 }
	 }
	 
	 private ArrayList getDeleteVoList(ArrayList fields) throws Exception{
		 int i=0;
		 int j=0;
		 Object vo=null;
		 Record rec=null;
		 ArrayList list=new ArrayList();
		 ArrayList trans=new ArrayList();
		 ArrayList oldvalue=null;
		 String fieldvalue=null;
		 
		 for(i=0;i<this.deleteRecs.size();i++){
			 trans=new ArrayList();
			 rec=(Record)this.deleteRecs.get(i);
			 if(flag==0)
				 vo=new RecordVo(this.name);
			 else
				 vo=new LazyDynaBean();
			 // Deleted rows are built from old values, while the other three lists use new values.
			 oldvalue=this.split(rec.getOldvalue(),",");
			 
			 for(j=0;j<fields.size();j++){
				 String fieldname=(String)fields.get(j);
				 Field item=this.getFieldItem(fieldname);
				 if(item!=null){
					 // Values are taken by the field's position j in updateFiels, so the record
					 // must hold at least as many values as there are fields, counting unmatched
					 // ones.
					 fieldvalue=(String)oldvalue.get(j);
					 // "````" inside a value stands for a comma, since bare commas separate
					 // values: "1````5" becomes "1,5".
					 fieldvalue=fieldvalue.replaceAll("````", ",");
					 // Each transable field adds its class name, so two fields naming the same
					 // class run it twice for the record.
					 if(item.isTransable()){
						 trans.add(item.getClassname());
					 }
					 if(flag==0)
						 setRecordVo((RecordVo)vo,fieldname,fieldvalue,item);
					 else
						 setRecordVo((LazyDynaBean)vo,fieldname,fieldvalue,item);
				 }
			 }
			 if(flag==0){
				 ((RecordVo)vo).setState(1); 
				 this.runTrans((RecordVo)vo,trans);
			 }else{
				 ((LazyDynaBean)vo).set("state", "1");
			 }
			 list.add(vo);
		 }
		 return list;
	 }
	 
	 /**
	  * Chooses the setter by datatype: 4 or 5 as int, 6 or 7 as double, 9 as 1 or 0, 10 to 12 as a
	  * date from epoch milliseconds, otherwise as text. Empty numbers become 0. Any parse failure
	  * falls back to storing the raw text, so datatype 4 with "12.5" is stored as the string
	  * "12.5".
	  */
	 private void setRecordVo(RecordVo vo,String fieldname,String fieldvalue,Field item) throws Exception{
		 fieldname=fieldname.toLowerCase();
			try{
				vo.setBcheck(false);
				switch(item.getDatatype()){
				case 4:
				case 5:
					if(fieldvalue.equals(""))
						fieldvalue="0";
					vo.setInt(fieldname,Integer.parseInt(fieldvalue)); break;
				case 6:
				case 7:
					if(fieldvalue.equals(""))
						fieldvalue="0";
					vo.setDouble(fieldname,Double.parseDouble(fieldvalue)); break;
				case 9:
					// The match is exact and case sensitive, so "TRUE" or "1" stores 0.
					if(fieldvalue.equals("true"))
						vo.setInt(fieldname,1);
					else
						vo.setInt(fieldname,0);break;
				case 10:
				case 11:
				case 12:
					if(fieldvalue==null || fieldvalue.equals(""))
						vo.setDate(fieldname,"");
					else {
						Calendar c=Calendar.getInstance();
						// The value must be epoch milliseconds; text such as "abc" throws here and
						// is stored as a string by the catch.
						c.setTimeInMillis(Long.parseLong(fieldvalue));
						vo.setDate(fieldname,c.getTime());
					}
					break;
				default:
					vo.setString(fieldname,fieldvalue);
					break;
				}
			}catch(Exception ex){
				vo.setString(fieldname,fieldvalue);
			}
	 }
	 
	 /**
	  * Same datatype branches as the RecordVo version, but every value is stored as a string:
	  * numbers keep their text (empty becomes "0") and dates are formatted as "yyyy-MM-dd
	  * HH:mm:ss".
	  */
	 private void setRecordVo(LazyDynaBean vo,String fieldname,String fieldvalue,Field item) throws Exception{

			fieldname=fieldname.toLowerCase();
			try{
				switch(item.getDatatype()){
				case 4:
				case 5:
					if(fieldvalue.equals(""))
						fieldvalue="0";
					vo.set(fieldname,fieldvalue); break;
				case 6:
				case 7:
					if(fieldvalue.equals(""))
						fieldvalue="0";
					vo.set(fieldname,fieldvalue); break;
				case 9:
					if(fieldvalue.equals("true"))
						vo.set(fieldname,"1");
					else
						vo.set(fieldname,"0");break;
				case 10:
				case 11:
				case 12:
					if(fieldvalue==null || fieldvalue.equals(""))
						vo.set(fieldname,"");
					else {
						Calendar c=Calendar.getInstance();
						c.setTimeInMillis(Long.parseLong(fieldvalue));
						vo.set(fieldname,DateStyle.dateformat(c.getTime(),"yyyy-MM-dd HH:mm:ss"));						
					}
					break;
				default:
					vo.set(fieldname,fieldvalue);
					break;
				}
			}catch(Exception ex){
				vo.set(fieldname,fieldvalue);
			}
	 }
	 
	 /**
	  * Builds modified rows from new values with state 2 and runs each row's transaction classes;
	  * no sequence ids are assigned.
	  */
	 private ArrayList getUpdateVoList(ArrayList fields) throws Exception{
		 int i=0;
		 int j=0;
		 Object vo=null;
		 Record rec=null;
		 ArrayList list=new ArrayList();
		 ArrayList trans=new ArrayList();
		 ArrayList newvalue=null;
		 String fieldvalue=null;
		 
		 for(i=0;i<this.modifyRecs.size();i++){
			 trans=new ArrayList();
			 rec=(Record)this.modifyRecs.get(i);
			 if(flag==0)
				 vo=new RecordVo(this.name);
			 else
				 vo=new LazyDynaBean();
			 newvalue=this.split(rec.getNewvalue(),",");
			 
			 for(j=0;j<fields.size();j++){
				 String fieldname=(String)fields.get(j);
				 Field item=this.getFieldItem(fieldname);
				 if(item!=null){
					 fieldvalue=(String)newvalue.get(j);
					 fieldvalue=fieldvalue.replaceAll("````", ",");
					 if(item.isTransable()){
						 trans.add(item.getClassname());
					 }
					 if(flag==0)
						 setRecordVo((RecordVo)vo,fieldname,fieldvalue,item);
					 else
						 setRecordVo((LazyDynaBean)vo,fieldname,fieldvalue,item);
				 }
			 }
			 if(flag==0){
				 ((RecordVo)vo).setState(2); 
				 this.runTrans((RecordVo)vo,trans);
			 }else{
				 ((LazyDynaBean)vo).set("state", "2");
			 }
			 list.add(vo);
		 }
		 return list;
	 }

	 /**
	  * Unchanged rows get state 0 and, unlike the other lists, run no transaction classes.
	  */
	 private ArrayList getNoneVoList(ArrayList fields) throws Exception{
		 int i=0;
		 int j=0;
		 Object vo=null;
		 Record rec=null;
		 ArrayList list=new ArrayList();
		 ArrayList trans=new ArrayList();
		 ArrayList newvalue=null;
		 String fieldvalue=null;
		 
		 for(i=0;i<this.noneRecs.size();i++){
			 rec=(Record)this.noneRecs.get(i);
			 if(flag==0)
				 vo=new RecordVo(this.name);
			 else
				 vo=new LazyDynaBean();
			 newvalue=this.split(rec.getNewvalue(),",");
			 
			 for(j=0;j<fields.size();j++){
				 String fieldname=(String)fields.get(j);
				 Field item=this.getFieldItem(fieldname);
				 if(item!=null){
					 fieldvalue=(String)newvalue.get(j);
					 fieldvalue=fieldvalue.replaceAll("````", ",");
					 if(item.isTransable()){
						 trans.add(item.getClassname());
					 }
					 if(flag==0)
						 setRecordVo((RecordVo)vo,fieldname,fieldvalue,item);
					 else
						 setRecordVo((LazyDynaBean)vo,fieldname,fieldvalue,item);
				 }
			 }
			 if(flag==0){
				 ((RecordVo)vo).setState(0); 
			 }else{
				 ((LazyDynaBean)vo).set("state", "0");
			 }
			 list.add(vo);
		 }
		 return list;
	 }
	 
	 
	 /**
	  * Builds inserted rows with state -1. With a non-zero flag, the transable and sequenceable
	  * settings are not consulted at all.
	  */
	 private ArrayList getInsertVoList(ArrayList fields) throws Exception{
		 int i=0;
		 int j=0;
		 Object vo=null;
		 Record rec=null;
		 ArrayList list=new ArrayList();
		 ArrayList trans=new ArrayList();
		 ArrayList newvalue=null;
		 String fieldvalue=null;
		 
		 for(i=0;i<this.insertRecs.size();i++){
			 trans=new ArrayList();
			 rec=(Record)this.insertRecs.get(i);
			 
			 if(flag==0)
				vo=new RecordVo(this.name);
			 else
				 vo=new LazyDynaBean();
			 newvalue=this.split(rec.getNewvalue(),",");
			 
			 for(j=0;j<fields.size();j++){
				 
				 String fieldname=(String)fields.get(j);
				 Field item=this.getFieldItem(fieldname);
				 
				 if(item!=null){
					 fieldvalue=(String)newvalue.get(j);
					 fieldvalue=fieldvalue.replaceAll("````", ",");
					 if(flag==0){
						 if(item.isTransable()){
							 trans.add(item.getClassname());
						 }
						 setRecordVo((RecordVo)vo,fieldname,fieldvalue,item);
						 // Runs after setRecordVo, so a generated id overwrites the value sent by
						 // the client.
						 if(item.isSequenceable()){
							 setVoSequence((RecordVo)vo,item);
						 }
					 }else{
						 setRecordVo((LazyDynaBean)vo,fieldname,fieldvalue,item);
					 }

				 }
			 }
			 if(flag==0){
				 ((RecordVo)vo).setState(-1); 
				 // Transaction classes run after sequence ids are set, so they see the generated
				 // values.
				 this.runTrans((RecordVo)vo,trans);
			 }else{
				 ((LazyDynaBean)vo).set("state", "-1");
			 }
			 list.add(vo);
		 }
		 return list;
	 }
	 
	 public String getName() {
			return name;
		}

		public ArrayList getFieldList() {
			return fieldlist;
		}

		public String getKeyFields() {
			return keyFields;
		}


		public String getUpdateFiels() {
			return updateFiels;
		}

		public ArrayList getDeleteRecs() {
			return deleteRecs;
		}


		public ArrayList getInsertRecs() {
			return insertRecs;
		}


		public ArrayList getModifyRecs() {
			return modifyRecs;
		}

		
		public UserView getUserview(){
			return userview;
		}
		
		public ArrayList getNoneRecs() {
			return noneRecs;
		}


		public void setName(String name) {
			this.name = name;
		}

		public void setUpdateFiels(String updateFiels) {
			this.updateFiels = updateFiels;
		}

		public void setFieldList(ArrayList list) {
			this.fieldlist = list;
		}

		public void setKeyFields(String keyFields) {
			this.keyFields = keyFields;
		}

		public void setUserview(UserView userview) {
			this.userview = userview;
		}

		/**
		 * Replaces the whole list, unlike the other three record lists, which can only be filled
		 * through their getters.
		 */
		public void setNoneRecs(ArrayList noneRecs) {
			this.noneRecs = noneRecs;
		}


		public int getFlag() {
			return flag;
		}


		/**
		 * Zero selects RecordVo objects with transactions; any other value selects LazyDynaBean
		 * objects with string values.
		 */
		public void setFlag(int flag) {
			this.flag = flag;
		}
	

}
