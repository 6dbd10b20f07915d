package app.listeners

/** A screen whose confirm dialogs answer through DialogClickListener. */
interface DialogOwner
