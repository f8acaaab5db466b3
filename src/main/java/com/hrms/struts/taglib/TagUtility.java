/*
 * Resolves dotted expressions against JSP scoped attributes. The first segment may name a scope
 * from the static map (request, application, session, page); otherwise the object is looked up in
 * DEFAULT_SCOPE. Each remaining segment becomes a getter call made through reflection.
 * getClassValue returns the result's toString, or null.
 */
package com.hrms.struts.taglib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.jsp.PageContext;

public class TagUtility {
    /**
     * Public and not final, so changing it changes where every name without a scope prefix is
     * looked up.
     */
    public static int DEFAULT_SCOPE = PageContext.SESSION_SCOPE;
    
    static HashMap map=new HashMap();
    static{
        map.put("request",new Integer(PageContext.REQUEST_SCOPE));
        map.put("application",new Integer(PageContext.APPLICATION_SCOPE));
        map.put("session",new Integer(PageContext.SESSION_SCOPE));
        map.put("page",new Integer(PageContext.PAGE_SCOPE));
        }
    
    public static Object getClassObject(PageContext pc, String name){
        ArrayList list= new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(name, ".");
        Object o;
        Integer ig;
        while(tokenizer.hasMoreTokens()) {
            list.add(tokenizer.nextToken());
            }
        o=null;
        // A name with no dot, or one made only of dots, is returned as the literal value.
        if(list.size() == 0)
            return name;
        if (list.size()==1)
            return name;
        try{
         // Exactly a scope and one name, such as request.title, returns that attribute cast to
         // String. Any other two-part name goes on to the getter walk, so user.name reads
         // attribute user from DEFAULT_SCOPE and calls getName().
         if (list.size() == 2) {
            o=map.get(list.get(0));
            if(o!=null){
                ig=(Integer)o;
                name= (String)pc.getAttribute((String) list.get(1), ig.intValue());
                return name;
            }
        }
        Method m=null;
        int i=1;
        Object mo=map.get(list.get(0));
        if(mo!=null){
            ig=(Integer)mo;
            o=pc.getAttribute((String)list.get(1), ig.intValue());
            i++;
        }
        else
            o=pc.getAttribute((String)list.get(0),DEFAULT_SCOPE);
        // A missing starting attribute ends the lookup with null before any getter is tried.
        if(o==null)
            return null;
        if (list.size() > 1) {
            for (; i <  list.size(); i++) {
                name = (String) list.get(i);
                // A segment like item(code) calls getItem with the String "code", while a segment
                // containing a double quote is passed over without a call. Because the name was
                // split on every dot, an argument cannot contain a dot.
                if (name.indexOf("(") > 0){
                    if (name.indexOf("\"") < 0) {
                        String para = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                        name = name.substring(0, name.indexOf("("));
                        name = "get" + name.substring(0, 1).toUpperCase()+name.substring(1, name.length());
                        String[] stra = {para};
                        Class[] strc = {name.getClass()};
                        Class c = o.getClass();
                        m = c.getMethod(name, strc);
                        o = m.invoke(o, stra);
                        }
                    } 
                else {
                    name = "get" + name.substring(0, 1).toUpperCase()+name.substring(1, name.length());
                    Class c = o.getClass();
                    m = c.getMethod(name, null);
                    o = m.invoke(o, null);
                    }
                }
            }      
            return o;
          }
        catch(Exception ex)
           { 
             ex.printStackTrace();
             return name;
            }
    }

    public static String getClassValue(PageContext pc, String name){
        Object obj = getClassObject(pc, name);
        if (obj != null)
            return obj.toString();
        else
            return null;
    }
}
