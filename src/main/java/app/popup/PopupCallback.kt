package app.popup

import app.menu.PopupController

/** Listens for hovers on a cascading popup's items; [controller] is the popup. */
class PopupCallback(val controller: PopupController)
