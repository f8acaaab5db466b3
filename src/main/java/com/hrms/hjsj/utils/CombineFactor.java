/*
 * Merges a list of factor-combination entries into one expression. Each entry is split at its
 * first '|' into an expression and its factor list. getCombineFactorExpr keeps the first
 * expression as it is. For each later expression, computeExpression shifts every factor number by
 * the count of '`' marks gathered so far, which getIndexCount supplies, so the numbers point at
 * the right factors in the joined list. Expressions are joined with '*' or '+' according to flag,
 * and the joined factor list follows a final '|'.
 */
package com.hrms.hjsj.utils;

import java.util.ArrayList;

public class CombineFactor
{
    
    /**
     * 计算合并因子索引
     * @param strcurrexpr 当前合并结果
     * @param strexpr 待合并的因子
     * @param index 之前编号指数，在前一个表达式合并调用后这个值要修改
     * @param flag 0 为串接，默认为串接，1为并接
     */
    private void computeExpression(StringBuffer strcurrexpr,String strexpr,int index,int flag)
    {
        int i=0;
        int len=0;
        int j=0;
        int curridx=0;
        StringBuffer strtmp=new StringBuffer();
        len=strexpr.length();
        char v;
        String strlastno="";
        // Digits build up in strlastno until a non-digit or the last character is reached. The
        // number is then shifted by index, and any of * + ! - ( ) is copied after it; every other
        // character is dropped. Example: strexpr "1*!2" with index 2 gives "3*!4".
        for(i=0;i<strexpr.length();i++)
        {
            v=strexpr.charAt(i);
            if(i+1!=strexpr.length())
            {
                if(v>='0' && v<='9')
                {
                    strlastno+=v;
                    continue;
                }
            }
            if(v>='0' && v<='9')
            {
                strlastno+=v;
            }
            if(!strlastno.equals(""))
            {                     
                curridx=Integer.parseInt(strlastno); 
                curridx+=index;
                strtmp.append(curridx);                             
            }
            switch(v)
            {
                case '*':
                case '+':
                case '!':
                case '-': 
                case '(':
                case ')': strtmp.append(v);break;
                default:break;
            }             
           
            strlastno="";
        }
        // flag 0 joins with '*' and any other value joins with '+'. The renumbered text is always
        // wrapped in parentheses, so "3*!4" is appended as "*(3*!4)".
        if(flag==0)
        {
            strcurrexpr.append("*(");
            strcurrexpr.append(strtmp.toString());
            strcurrexpr.append(")");          
        }
        else
        {
            strcurrexpr.append("+(");
            strcurrexpr.append(strtmp.toString());
            strcurrexpr.append(")");  
        }    
    }
    /**
     * 计算索引个数
     * @param strexpr
     * @return
     */
    private int getIndexCount(String strexpr)
    {
        int count=0;
        int pos=0;
        pos=strexpr.indexOf("`");
        // Counts '`' marks by cutting the string just after each one. "`a`b" gives 2, and a string
        // with no '`' gives 0.
        do
        {
        	pos=strexpr.indexOf("`");
            if(pos==-1)
            {
                strexpr="";
            }
            else
            {
                strexpr=strexpr.substring(pos+1);
                count++;
            }
        }while(!strexpr.equals(""));
        return count;
    }
    /**
     * 获得因子组合表达式，因子组合表达式定义如下：
     * ( (因子1) * !(因子2) ) | (因子1) * !(因子2)`!(因子3)`(因子3)
     * 因子组合表达式中分为表达式和实际因子列两段组成，以|分隔，|后面的因子列中间有`分隔
     * @param list
     * @param flag 为0时串联，为1时并联
     * @return
     */
    public String getCombineFactorExpr(ArrayList list,int flag)
    {
        StringBuffer strfactor=new StringBuffer();
        StringBuffer strexpression=new StringBuffer();  
        int i=0;
        int pos=0;
        int idx=0;                
        String strtmp="";
        String strpre="";
        String strlast="";
        for(i=0;i<list.size();i++)
        {
            strtmp=(String)list.get(i);
            // An entry with no '|', or with nothing before it, is skipped and adds no factors.
            pos=strtmp.indexOf("|");
            if(pos!=-1)
            {
                strpre=strtmp.substring(0,pos);
                if(strpre.equals(""))
                    continue;
                strlast=strtmp.substring(pos+1);
                if(strexpression.length()==0)
                {
                    strexpression.append("(");
                    strexpression.append(strpre);
                    strexpression.append(")");
                    // For the first entry, idx counts only its own factor list. Later entries
                    // recount over the whole joined list, so each new expression is offset by all
                    // the factors before it.
                    idx=getIndexCount(strlast.toString()); 
                    strfactor.append(strlast);                  
                }
                else
                {                   
                    computeExpression(strexpression,strpre,idx,flag);
                    strfactor.append(strlast);
                    idx=getIndexCount(strfactor.toString());                
                }                               
            } 
        }
        // Example with flag 0: "1*2|`a`b" and "1+!2|`c`d" give "(1*2)*(3+!4)|`a`b`c`d". A
        // non-empty list whose entries were all skipped yields "|", and an empty list yields "".
        if(list.size()!=0)
        {
            strexpression.append("|");
            strexpression.append(strfactor.toString());
        }
        return strexpression.toString();      
    }
}
