<%@ page contentType="text/html; charset=UTF-8" session="false" %><!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 3.2 Final//EN">
<%-- Shows an exception of the application: the stack WnErrorServlet keeps under WnErrorNumber (WnErrorType=WnGeneralException). --%>
<html>
<head>
<title>Exception</title>
<link rel="stylesheet" type="text/css" href="../guicomponents/WnGui.css">
</head>
<body>
<table width="100%" border="0" cellpadding="3" cellspacing="0" class="header">
<tr><td class="banner">An exception occurred</td></tr>
</table>
<jsp:include page="/WnErrorServlet" flush="true"/>
</body>
</html>
