<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.hrms.example.EmployeeForm,java.util.ArrayList,org.apache.commons.beanutils.DynaBean" %>
<%
	String action = request.getContextPath() + "/example/employee.do";
	EmployeeForm form = (EmployeeForm) session.getAttribute("employeeForm");
%>
<html>
<head><title>Employees</title></head>
<body>
<form method="post" action="<%=action%>">
	Name starts with <input type="text" name="name" value="<%=form == null ? "" : form.getName()%>"/>
	<input type="submit" name="b_search" value="Search"/>
</form>
<% if (form != null && form.getPagination() != null) { %>
<h3>Page <%=form.getListform().getPagination().getCurrent()%> of <%=form.getListform().getPagination().getPages()%> (held in the form)</h3>
<ul class="list">
<% ArrayList list = form.getListform().getList(); for (int i = 0; i < list.size(); i++) { DynaBean e = (DynaBean) list.get(i); %>
	<li><%=e.get("a0100")%> <%=e.get("a0101")%></li>
<% } %>
</ul>
<a href="<%=action%>?listpagination=listform&paginationAction=First&current=<%=form.getListform().getPagination().getCurrent()%>">First</a>
<a href="<%=action%>?listpagination=listform&paginationAction=Previo&current=<%=form.getListform().getPagination().getCurrent()%>">Previous</a>
<a href="<%=action%>?listpagination=listform&paginationAction=Next&current=<%=form.getListform().getPagination().getCurrent()%>">Next</a>
<a href="<%=action%>?listpagination=listform&paginationAction=Last&current=<%=form.getListform().getPagination().getCurrent()%>">Last</a>
<h3>Page <%=form.getPagination().getCurrent()%> of <%=form.getPagination().getPages()%> (read from the database)</h3>
<ul class="dblist">
<% list = form.getPageRows(); for (int i = 0; i < list.size(); i++) { DynaBean e = (DynaBean) list.get(i); %>
	<li><%=e.get("a0100")%> <%=e.get("a0101")%></li>
<% } %>
</ul>
<a href="<%=action%>?paginationDbAction=Next&current=<%=form.getPagination().getCurrent()%>">Next</a>
<a href="<%=action%>?paginationDbAction=gotoPage&pageSelect=1">Page 1</a>
<% } %>
</body>
</html>
