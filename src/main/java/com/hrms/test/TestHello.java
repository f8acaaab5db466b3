/*
 * Parses a fixed date with the pattern yyyy-MM-dd and prints its epoch time in milliseconds.
 */
package com.hrms.test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestHello {

    public TestHello() {
        super();
        
    }

	public static void main(String[] args) 
	{
	    SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
	    
	    try
	    {
	        long yy=0;
	        
	        // Parsing uses the JVM's default time zone, so the printed number changes with that
	        // zone; a ParseException goes to the catch below.
	        Date date=dateformat.parse("2015-02-12"); 
	        yy=date.getTime();
	        System.out.println("=="+yy);
	        
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }

	}

}
