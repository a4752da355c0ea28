<?xml version="1.0" encoding="ISO-8859-1"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- JavaHelp help set of the example panel's first page ("Person" of example/Sample.auiml).
     DrUaHelpServlet loads it for the panel's help link (WnHelpSetName=Person.hs) and shows its home topic. -->
<helpset version="2.0">
  <title>Sample panel help</title>
  <maps>
    <homeID>Sample.Person</homeID>
    <mapref location="Sample.jhm"/>
  </maps>
</helpset>
