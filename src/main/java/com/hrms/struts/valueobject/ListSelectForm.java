/*
 * Holds a list of items with two parallel Boolean flag lists of the same length: select holds
 * committed selections and temp holds pending ones. select, unSelect, setSelect, selectAll and
 * unSelectAll change only temp. saveSelected copies temp into select and clears temp. For list
 * [a,b,c], calling select(0) and select(2) and then getSelectedList commits [T,F,T] and returns
 * [a,c].
 */
package com.hrms.struts.valueobject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ListSelectForm implements Serializable 
{		  
	protected ArrayList list=new ArrayList();	
	protected ArrayList select=new ArrayList();
	protected ArrayList temp=new ArrayList();
	/**
	 * Copies the given items and resets both flag lists to one false per item, so earlier
	 * selections are discarded.
	 */
	public void setList(ArrayList aList) 
	{
		Boolean bool=null;
		this.list = new ArrayList(aList);
		select.clear();
		for(int i=0;i<list.size();i++)
		{
			bool=new Boolean(false);
			select.add(bool);
		}		
		temp.clear();
		temp.addAll(select);
	}

	// Used by jsp action to get list.
	public ArrayList getList() 
	{
			return list;
	}
     
	public void setSelect(int index, boolean selected) 
	{
	   Boolean b=(Boolean)temp.get(index);
		temp.set(index, new Boolean(selected));		
	}

	public boolean getMySelect(int index) 
	{
		if((Boolean)select.get(index) == true)
			return true;
		else
		{
 			return ((Boolean)select.get(index)).equals(new Boolean(true));
		}
	}
	
	public void select(int index) 
	{
	   Boolean b=(Boolean)temp.get(index);		
		temp.set(index,new Boolean(true));	
	}

   public ArrayList getSelectedList()
   {
      // Commits the pending flags first, so each call also clears temp; a second call with no new
      // marks in between commits all-false flags and returns an empty list.
      saveSelected();
      ArrayList temp=new ArrayList();
      Object obj;
      Iterator it=list.iterator();
      int i=0;
      while(it.hasNext())
      {
         obj=it.next();
         if(getMySelect(i))
        	   temp.add(obj);
         i++;
      }
      return temp;
   }

	public void saveSelected()
	{
	   // The size is read before clearing so that temp can be refilled with one false per
	   // committed flag.
	   int i=temp.size();
	   select.clear();
	   for(int j=0;j<temp.size();j++)
	   {		   
		   select.add(temp.get(j));
	   }
	   temp.clear();
	   for(int j=0;j<i;j++)
	   {
         temp.add(new Boolean(false));
      }
	}

	private void writeObject(ObjectOutputStream oos) throws IOException
	{
	   oos.defaultWriteObject();
    } 

	protected void readObject(ObjectInputStream ois)throws IOException, ClassNotFoundException
    {
	   ois.defaultReadObject();	
	}

	public ArrayList getTemp()
	{
		return temp;
	}

	public void setTemp(ArrayList temp)
	{
		this.temp = temp;
	}

    public void selectAll() 
    {
       int i=temp.size();
       temp.clear();
       for(int j=0;j<i;j++)
       {
         temp.add(new Boolean(true));
       }       
    }
    
    public void unSelectAll() 
    {
         int i=temp.size();
         temp.clear();
         for(int j=0;j<i;j++)
         {
            temp.add(new Boolean(false));
         }
    }
	
	public void unSelect(int i) 
    {
      temp.set(i,new Boolean(false));	  
    }

	/**
	 * Items are matched with contains, so by equals; rebuilding through setList clears every
	 * selection.
	 */
	public void removeList(ArrayList removeList)
    {
	   ArrayList newList=new ArrayList();
	   for(int i=0;i<list.size();i++)
       {
		   if(!removeList.contains(list.get(i)))
		   {
		      newList.add(list.get(i));
        }
	   }
	   setList(newList);
    }

	public ArrayList getSelect()
	{
		return select;
	}
 
}
