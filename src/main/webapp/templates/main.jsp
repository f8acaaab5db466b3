<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.hrms.struts.valueobject.UserView" %>
<% UserView userView = (UserView) session.getAttribute("userView"); %>
<html>
<head><title>eHR</title></head>
<body>
<p>Welcome, <%=userView == null ? "" : userView.getUserFullName()%> (<%=userView == null ? "" : userView.getUserName()%>)</p>
<p><a href="<%=request.getContextPath()%>/templates/logout.jsp">Log out</a></p>
</body>
</html>
