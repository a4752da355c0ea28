/* Enables the controls inside a CHOICE item only while the item is chosen. Written into the page's
   head by DrDtH4DatagroupCBridge, which joins the lines: so no line comments, every statement ends with ";".
   elementsToChange[id]: the ids of the controls inside the choice item whose check box or radio has the id;
   groupsToChange[id or group]: the names of the groups inside it;
   actualElementsToChange[group]: the ids of the controls of a group;
   selectionElementsToChange[group]: the ids of the check boxes or radios of a choice. */
var elementsToChange = new Array();
var groupsToChange = new Array();
var actualElementsToChange = new Array();
var selectionElementsToChange = new Array();

function wnSetDisabled(sId, bDisabled) {
  var oElement = document.getElementById(sId);
  if (oElement != null && oElement.type != null && oElement.type != "hidden") {
    oElement.disabled = bDisabled;
  }
}

function wnSetGroupDisabled(sGroup, bDisabled, iDepth) {
  var aIds = actualElementsToChange[sGroup];
  var aGroups = groupsToChange[sGroup];
  var i;
  if (iDepth > 20) {
    return;
  }
  if (aIds != null) {
    for (i = 0; i < aIds.length; i++) {
      wnSetDisabled(aIds[i], bDisabled);
    }
  }
  if (aGroups != null) {
    for (i = 0; i < aGroups.length; i++) {
      if (aGroups[i] != sGroup) {
        wnSetGroupDisabled(aGroups[i], bDisabled, iDepth + 1);
      }
    }
  }
}

function wnEnableChoice(sId, bEnabled) {
  var aIds = elementsToChange[sId];
  var aGroups = groupsToChange[sId];
  var i;
  if (aIds != null) {
    for (i = 0; i < aIds.length; i++) {
      wnSetDisabled(aIds[i], !bEnabled);
    }
  }
  if (aGroups != null) {
    for (i = 0; i < aGroups.length; i++) {
      wnSetGroupDisabled(aGroups[i], !bEnabled, 0);
    }
  }
}

function processClick(sId, sDisable, bProcess) {
  var oChoice = document.getElementById(sId);
  var aSame;
  var i;
  if (oChoice == null) {
    return true;
  }
  if (oChoice.type == "radio") {
    aSame = document.getElementsByName(oChoice.name);
    for (i = 0; i < aSame.length; i++) {
      wnEnableChoice(aSame[i].id, aSame[i].checked);
    }
  } else {
    wnEnableChoice(sId, oChoice.checked);
  }
  return true;
}

function initEnable() {
  var aInputs = document.getElementsByTagName("input");
  var i;
  for (i = 0; i < aInputs.length; i++) {
    if ((aInputs[i].type == "radio" || aInputs[i].type == "checkbox") && aInputs[i].id != ""
        && (elementsToChange[aInputs[i].id] != null || groupsToChange[aInputs[i].id] != null)) {
      wnEnableChoice(aInputs[i].id, aInputs[i].checked);
    }
  }
}
