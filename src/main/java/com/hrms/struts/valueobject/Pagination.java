/*
 * Computes page windows over count items, with pageCount items per page (21 by default) and a
 * 1-based current page. The navigation methods move current and clamp it between page 1 and the
 * last page. getStart and getEnd derive the half-open range [start, end) from current, so callers
 * slice their list after navigating. It also carries a selection list for the items of the shown
 * page. The static strings name the request parameters and action values that pagination()
 * interprets.
 */
package com.hrms.struts.valueobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Pagination  implements Serializable 
{
	static public String currentTag="current";
	static public String paginationActionTag="paginationAction";
	static public String paginationDbActionTag="paginationDbAction";
	static public String firstAction="First";
	static public String nextAction="Next";
	static public String previoAction="Previo";
	static public String lastAction="Last"; 
	static public String gotoPageAction="gotoPage"; 
	static public String pageSelect="pageSelect";
	private int start=0;
	private int end=0; 
	private int count;
	private int pageCount=21;
	private int current=1;
	private ArrayList curr_page_list;
	private ArrayList select;	
		
	public Pagination(int count)
	{
		this.count=count;
		select=new ArrayList();
	}

	/**
	 * An entry counts as selected only if it equals the String "true"; the Boolean.FALSE entries
	 * filled in by setCurr_page_list never match.
	 */
	private boolean getMySelect(int index) 
	{
		if(select.get(index).equals("true")) 
			return true;
		else
		{
 			return false;
		}
	}

	public ArrayList getSelectedList()
	{
		ArrayList temp=new ArrayList();
		int i=0;
		if(curr_page_list==null)
			return temp;
		Iterator it=curr_page_list.iterator();
		i=0;
		while(it.hasNext())
		{
			Object obj=it.next();
	    	if(getMySelect(i))
	    		temp.add(obj);
	    	i++;
		}
		// Every flag is reset after collecting, so a repeated call returns an empty list.
		unSelectedAll();
		return temp;
	}
	
	public ArrayList getAllList()
	{
		return curr_page_list;
	}
	
	public int getStart()
	{
		// Recomputed from current on every call, which overwrites any setStart value; current 3
		// with pageCount 21 gives 42.
		start=pageCount*(current-1); 
		return start;
	}
	
	public void setStart(int start)
	{
		this.start=start;
	}
	
	public void firstPage()
	{
		this.current=1;
	}
	
	public void nextPage(int iCurrent)
	{
		current=iCurrent+1; 
		// With count 50 and pageCount 21, moving on from page 2 gives 3*21=63>50, so lastPage sets
		// current to 50/21+1=3.
		if(current*pageCount>count)
			lastPage();
	}
	
	public void previoPage(int iCurrent)
	{
		current=iCurrent-1;  
		if(current<=0)
			firstPage();	
	}
	
	public void lastPage()
	{
		// pageCount must be nonzero because it is a divisor here and in getPages; an empty list
		// still gives page 1.
		if(count%pageCount==0)
		{
			if(count==0)
				current=1;
			else
				current=count/pageCount;
		}
		else
			current=(count/pageCount)+1; 
	}
	
	public void gotoPage(int pageNumber)
	{
		if(pageNumber<=1)
			firstPage();
		else
		{
			// A page at or past the end collapses onto the last page: with count 42, gotoPage(2)
			// gives 42>=42 and lastPage sets 42/21=2.
			if(pageNumber*pageCount>=count)
				lastPage();
			else
				current=pageNumber;
		}
	}
	
	public void setEnd(int end)
	{
		this.end=end;
	}
	
	public int getEnd()
	{
		// end is capped at count, so the last page can be shorter: count 50 with current 3 gives
		// end 50.
		if(pageCount*current>count)
			end=count;
		else
			end=pageCount*current;
		return end;
	}
		
	public void setCount(int count)
	{
		this.count=count;
	}
		
	public int getCount()
	{
		return count;
	}
	public void setPageCount(int pageCount)
	{
		this.pageCount=pageCount;
	}
	
	public int getPages()
	{
		if(count%pageCount==0)
		{
			return count/pageCount;
		}
		else
		{
			return count/pageCount+1;
		} 
	}      
	
	public int getPageCount()
	{
		return pageCount;
	}
	
	public boolean firstEnable()
	{
		return previoEnable();
	}
	
	public boolean lastEnable()
	{
		return nextEnable();
	}
	
	public boolean nextEnable()
	{
		return (current*pageCount<count);
	}
	
	public boolean previoEnable()
	{
		return (current>1);
	}

	/**
	 * sCurrent is the page the client is on; a missing or non-numeric value falls back to 1. A
	 * null or unknown action leaves current unchanged, and first and last ignore iCurrent.
	 */
	public void pagination(String paginationAction,String sCurrent)
	{
		int iCurrent=current;
		try
		{
			iCurrent=Integer.parseInt(sCurrent);
		}
		catch(Exception e)
		{
			iCurrent=1;
		}
		if(paginationAction!=null)
		{
			if(paginationAction.equals(firstAction))
				firstPage();
			if(paginationAction.equals(nextAction))
				nextPage(iCurrent);
			if(paginationAction.equals(previoAction))
				previoPage(iCurrent);
			if(paginationAction.equals(lastAction))
				lastPage();
			if(paginationAction.equals(gotoPageAction))
			{  
				gotoPage(iCurrent);
			}
		} 
	}
	
    public int getCurrent() 
    {
       return this.current;
    }
	
	public ArrayList getCurr_page_list()
	{
		return curr_page_list;
	}
	
	public ArrayList getSelect()
	{
		return select;
	}

    public void setCurrent(int current) 
    {
       this.current =current;
    }
	
	public void setCurr_page_list(ArrayList curr_page_list)
	{
		select.clear();
		Boolean bool=null;
		for(int i=0;i<curr_page_list.size();i++)
		{
			bool=new Boolean(false);
			select.add(bool);
		}			
		this.curr_page_list=curr_page_list;
	}
	
	public void unSelectedAll() 
    {
    	if(select==null)
    		return;
    	for(int i=0;i<select.size();i++)
        {
            select.set(i,Boolean.FALSE);
        }
    		
    }
    public void unSelected(int i)
    {
    	if(select==null)
    		return;
    	if(i>=select.size())
    		return;
    	select.set(i,Boolean.FALSE);
    }
	public void setSelect(ArrayList select) 
	{
		this.select=select;
	}

}
