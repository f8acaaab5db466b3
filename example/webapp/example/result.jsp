<%@ page import="com.hrms.example.EmployeeForm" %>
<% EmployeeForm form = (EmployeeForm) session.getAttribute("employeeForm"); %>
<p class="result"><%=form.getMessage()%></p>
<p><a href="<%=request.getContextPath()%>/example/employee.do?br_back=1">Back to the list</a></p>
