/*
 * Gives the appcompat menu types short aliases and holds the small state a cascading popup and the
 * menus it shows share.
 */
package app.menu

typealias MenuBuilder = androidx.appcompat.view.menu.MenuBuilder
typealias MenuEntry = androidx.appcompat.view.menu.MenuItemImpl

/** A cascading menu popup (≈ CascadingMenuPopup); [closing] is set while it closes a menu itself. */
class PopupController {
    var closing = false
}

/** A menu shown by the popup (≈ CascadingMenuPopup.CascadingMenuInfo). */
class MenuInfo(val menu: MenuBuilder)
