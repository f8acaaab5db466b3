/*
 * Extends ContentModel so that equality, hashing and ordering depend only on the model name and
 * the primary-key values. The keys come from the column list that ModelXmlParser reports for that
 * model. A key may be qualified as "table.column"; the part after the first dot is used to read
 * each value as a string. All three methods walk the keys from last to first.
 */
package com.hrms.frame.dao;

import com.hrms.frame.dao.tablemodel.ContentModel;
import com.hrms.frame.dao.tablemodel.ModelXmlParser;
import com.hrms.frame.dao.tablemodel.TableModel;

public class ValueObject extends ContentModel implements Comparable
{
       public ValueObject(String valueObjectName)
       {
              super(valueObjectName);
       }

       /**
        * Returns true only when both model names match and every key value matches, with null
        * equal to null; a model with no primary keys is never equal to anything.
        */
       public boolean equals(Object o)
       {

              boolean bRet = false;

              if (o instanceof ValueObject)
              {
                     ValueObject valueObject = (ValueObject) o;
                     // 主键
                     String[] primaryKey = ModelXmlParser.getTableModel(
                                  this.getModelName()).getPrimaryKeys();

                     if (!getModelName().equals(valueObject.getModelName()))
                            return bRet; // 比较的是同一个valueObjectName的对象
                     int j = 0;
                     for (int i = 0; i < primaryKey.length; i++)
                     {
                            // For example, "emp.id" becomes "id"; a name with no dot gives indexOf
                            // -1, so the whole name is kept.
                            String temp = primaryKey[primaryKey.length - i - 1]
                                         .substring(primaryKey[primaryKey.length - i - 1]
                                                      .indexOf(".") + 1);
                            String s1 = valueObject.getString(temp);
                            String s2 = this.getString(temp);
                            if (s1 == null ? s2 != null : !s1.equals(s2)) // 一个属性不相等则返回false
                                   return bRet;
                            // i and j always advance together, so after the first matching key
                            // bRet stays true unless a later key differs.
                            if (i == j)
                            {
                                   bRet = true;
                                   j++;
                            }
                     }
              }
              return bRet;
       }

       /**
        * Seeds the hash with the first key's name, then XORs the values of every key except the
        * last; for keys [a, b] this is "a".hashCode() ^ value(a).hashCode(). A null value there
        * throws NullPointerException.
        */
       public int hashCode()
       {
              int hash;
              {
                     int i = 0;
                     String temp;
                     TableModel tableModel = ModelXmlParser.getTableModel(this.getModelName());
                     
                     String[] primaryKey = tableModel.getPrimaryKeys();

                     temp = primaryKey[0].substring(primaryKey[0].indexOf(".") + 1);

                     hash = temp.hashCode();

                     for (i = 1; i < primaryKey.length; i++)
                     {

                            temp = primaryKey[primaryKey.length - i - 1]
                                         .substring(primaryKey[primaryKey.length - i - 1]
                                                      .indexOf(".") + 1);
                            hash ^= this.getString(temp).hashCode();

                     }

              }
              return hash;

       }

       /**
        * Returns -1 for a non-ValueObject or a different model name. Otherwise it compares key
        * values as strings from the last key to the first and returns the first nonzero result.
        * String.valueOf turns null into "null".
        */
       public int compareTo(Object o)
       {
              int iRet = -1;

              if (o instanceof ValueObject)
              {
                     ValueObject valueObject = (ValueObject) o;
                     if (!this.getModelName().equals(valueObject.getModelName())) // 比较的是同一个valueObjectName的对象
                     {
                            return iRet;
                     }
                     TableModel tableModel = ModelXmlParser
                                  .getTableModel(this.getModelName());
                     String[] primaryKey = tableModel.getPrimaryKeys();
                     String temp;
                     String s1 = "";
                     String s2 = "";
                     for (int i = 0; i < primaryKey.length; i++)
                     {
                            temp = primaryKey[primaryKey.length - i - 1]
                                         .substring(primaryKey[primaryKey.length - i - 1]
                                                      .indexOf(".") + 1);
                            s1 = String.valueOf(this.getString(temp));
                            s2 = String.valueOf(valueObject.getString(temp));
                            iRet = s1.compareTo(s2);
                            if (iRet != 0)
                                   return iRet;
                     }
                     // At this point every key has compared equal, or there were no keys and both
                     // strings are "", so the result is 0.
                     iRet = s1.compareTo(s2);

              }

              return iRet;
       }
}
