/*
 * Adds paging to ListSelectForm: list keeps every item, while getList returns only the slice
 * between the Pagination's start and end. paginationTemp holds pending flags for that slice, and
 * its entry j stands for index start+j in temp. paginationSelect writes the slice back into temp.
 * pagination(request) calls it before moving the page, so marks land on the page where they were
 * made; saveSelected then commits temp into select.
 */
package com.hrms.struts.valueobject;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;

public class PaginationForm extends ListSelectForm
{
	private Pagination pagination;
	private ArrayList paginationTemp;//selection state of the current page
	private String current;
	public PaginationForm()
	{
		super();
		pagination=new Pagination(0);
		paginationTemp=new ArrayList();
	}
	/**
	 * Because it is transient, cat is null after deserialization, which is why each use checks it
	 * first.
	 */
	private transient Category cat=Category.getInstance("com.hrms.struts.valueobject.PaginationForm");
	
	public void setList(ArrayList aList)
	{
		if(aList==null)
			return;
		 super.setList(aList);
		 pagination.setCount(aList.size());
		 paginationTemp=new ArrayList();
		 // The count is updated before the window is read, so getEnd is capped by the new size.
		 for(int i=pagination.getStart();i<pagination.getEnd();i++)
	     {
	    	 paginationTemp.add(temp.get(i));
	     }
	}
	
	public ArrayList getList()
	{
		ArrayList temp1=super.getList();  
		ArrayList temp=new ArrayList();
		paginationTemp=new ArrayList();
		// Besides slicing the list, this resets paginationTemp to one false per shown item, so
		// page marks not yet written back by paginationSelect are lost.
		for(int i=pagination.getStart();i<pagination.getEnd();i++)
	    {
			temp.add(temp1.get(i));
			paginationTemp.add(new Boolean(false));
	    }
		return temp;
	}
	
	public ArrayList getAllList()
	{
		return list;
	}
	public void addToList(Object obj)
	{
	   ArrayList temp1=super.getList();
	   temp1.add(obj);
	}

	public Integer getStart()
	{
		return new Integer(pagination.getStart());
	}
	
	public void setPageCount(int pageCount)
	{
		pagination.setPageCount(pageCount);
	}
	
	public Pagination getPagination()
	{
		return pagination;
	}
	public void setPagination(Pagination pagination)
	{
		this.pagination=pagination;
	}
	/**
	 * index is absolute in the full list. The slice is rebuilt from temp when its size no longer
	 * matches the window. With pageCount 21 and current 2 the window is [21,42), so index 25 sets
	 * paginationTemp[4] and the superclass sets temp[25].
	 */
	public void setSelect(int index, boolean selected)
	{
		if(paginationTemp.size()!=(pagination.getEnd()-pagination.getStart()))
		{
			paginationTemp.clear();
			for(int i=pagination.getStart();i<pagination.getEnd();i++)
			{
			   paginationTemp.add(temp.get(i));
			}	
		}
		if((index-pagination.getStart())>=0 &&index<pagination.getEnd())
		{
			paginationTemp.set(index-pagination.getStart(), new Boolean(selected));
		}
		
		super.setSelect(index, selected);
	}
	/**
	 * Discards pending marks by refilling temp from the committed select list, then rebuilds the
	 * page slice from it.
	 */
	public void reloadSelect()
	{
		if(cat!=null)
			cat.debug("----------------->reloadSelect");
		temp.clear();
		temp.addAll(select);
		paginationTemp.clear();
		for(int i=pagination.getStart();i<pagination.getEnd();i++)
		{
		   paginationTemp.add(temp.get(i));
		}
	}
	public void saveSelected()
	{
		paginationSelect();
		super.saveSelected();
	}
	
	public void paginationSelect()
	{
		if(cat!=null)
			cat.debug("paginationTemp=====>test");
		if(paginationTemp.size()!=(pagination.getEnd()-pagination.getStart()))
		{
		    if(cat!=null)
		    {
		        cat.debug("paginationTemp.size()="+String.valueOf(paginationTemp.size()));
		        cat.debug("pagination.getEnd()-pagination.getStart()="+String.valueOf((pagination.getEnd()-pagination.getStart())));
		    }
			paginationTemp.clear();
			for(int i=pagination.getStart();i<pagination.getEnd();i++)
			{
			   paginationTemp.add(temp.get(i));
			}	
		}
		int i=pagination.getStart();
		int j=0;
		while(i<pagination.getEnd())
		{
			// Any entry that is not Boolean true writes false into temp.
			if(paginationTemp.get(j).equals(new Boolean(true)))
			{
				temp.set(i,new Boolean(true));	
				if(cat!=null)
					cat.debug("set i="+i+" true");
			}
			else
			{
				temp.set(i,new Boolean(false));	
				if(cat!=null)
					cat.debug("set i="+i+" false");
			}
			// Each slice entry is cleared after it is copied, so a second call with no new marks
			// writes false over this page in temp.
			paginationTemp.set(j,new Boolean(false));	
			i++;
		    j++;
		}
	}

	public void unSelectAll() 
    {    
        super.unSelectAll();
		int i=paginationTemp.size();
		paginationTemp.clear();
		for(int j=0;j<i;j++)
		{
			paginationTemp.add(new Boolean(false));
		}
    }
	
	public void unSelect(int i) 
    {
		super.unSelect(i);
		if((i-pagination.getStart())>=0 &&i<pagination.getEnd())
		{
			paginationTemp.set(i-pagination.getStart(),new Boolean(false));
		}
    }
 	
	public void pagination(HttpServletRequest request)
	{
		paginationSelect();
		// A gotoPage request takes the target page from the pageSelect parameter; every other
		// action reads the page the client was on from the current parameter.
		if(request.getParameter(Pagination.paginationActionTag)!=null 
			&& request.getParameter(Pagination.paginationActionTag).equals(Pagination.gotoPageAction))
	    {
			pagination.pagination(
			        request.getParameter(Pagination.paginationActionTag),
		    	    request.getParameter(Pagination.pageSelect));
	    }
		else 
		{
	    	pagination.pagination(
	    			request.getParameter(Pagination.paginationActionTag),
	    			request.getParameter(Pagination.currentTag));
        }
	}
	public void setPaginationTemp(ArrayList paginationTemp) 
	{
		this.paginationTemp = paginationTemp;
	}
	public ArrayList getPaginationTemp()
	{
		return paginationTemp;
	}
	public void setCurrent(String current)
	{
		this.current = current;
	}

	public String getCurrent()
	{
		return current;
	}

 
}
