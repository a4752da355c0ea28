<%@ page contentType="text/html; charset=UTF-8" session="false" %><!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 3.2 Final//EN">
<%-- Shows an error of WnServlet: the text WnErrorServlet keeps under WnErrorNumber (WnErrorType=WnGeneralError). --%>
<html>
<head>
<title>Error</title>
<link rel="stylesheet" type="text/css" href="../guicomponents/WnGui.css">
</head>
<body>
<table width="100%" border="0" cellpadding="3" cellspacing="0" class="header">
<tr><td class="banner">Error</td></tr>
</table>
<p><jsp:include page="/WnErrorServlet" flush="true"/></p>
</body>
</html>
