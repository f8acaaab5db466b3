<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<html>
<head><title>eHR</title></head>
<body>
<form method="post" action="<%=request.getContextPath()%>/templates/index/hrlogon.do">
	<p>User name <input type="text" name="username"/></p>
	<p>Password <input type="password" name="password"/></p>
	<input type="image" name="logon" src="<%=request.getContextPath()%>/images/title_left.jpg" alt="Log on"/>
</form>
</body>
</html>
