<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/tags/hrms" prefix="hrms" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- README example module: the tag library on one page (the seed rows of demo_emp, code set EX and
     fieldsets A01/A04). The user demo holds the right 9900000003 and lacks 9900000013: that
     menu item is hidden, that tab and that button left out. --%>
<jsp:useBean id="tagsForm" class="java.util.HashMap" scope="request"/>
<% tagsForm.put("usedflag", "1"); tagsForm.put("domainflag", "0"); %>
<html>
<head><title>Tag library</title></head>
<body>
<hrms:menubar id="demoMenubar" menu="demoMenu">
	<hrms:menuitem name="miStaff" label="Staff" url="/example/tags.jsp"/>
	<hrms:menuitem name="miSalary" label="Salaries" function_id="9900000003" command="countDept"/>
	<hrms:menuitem name="miSettings" label="Settings" function_id="9900000013"/>
</hrms:menubar>
<hrms:tabset name="demoTabs">
	<hrms:tab name="staff" label="Staff">
		<hrms:dataset name="tagsForm" property="fieldlist" setname="demoEmp" setalias="demo_emp" pagerows="2"
				sql="select id,name,dept,salary,hired from demo_emp order by id"
				buttons="movefirst,moveprev,movenext,movelast,saverecord">
			<hrms:commandbutton name="countDept" label="Count" functionId="9900000011" function_id="9900000003" setname="demoEmp"/>
			<hrms:commandbutton name="purgeDept" label="Purge" functionId="9900000013" function_id="9900000013" setname="demoEmp"/>
		</hrms:dataset>
	</hrms:tab>
	<hrms:tab name="depts" label="Departments">
		<hrms:codetree setname="deptTree" codesetid="EX"/>
	</hrms:tab>
	<hrms:tab name="settings" label="Settings" function_id="9900000013">
		Settings of the example.
	</hrms:tab>
</hrms:tabset>
<hrms:fieldsetlist name="tagsForm" scope="request" usedflag="usedflag" domainflag="domainflag" collection="fieldsets"/>
<select name="fieldset">
<logic:iterate id="fieldset" name="fieldsets" type="com.hrms.struts.taglib.CommonData">
	<option value="<bean:write name="fieldset" property="dataValue"/>"><bean:write name="fieldset" property="dataName"/></option>
</logic:iterate>
</select>
</body>
</html>
