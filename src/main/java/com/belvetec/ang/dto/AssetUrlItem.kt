package com.belvetec.ang.dto

/** A user asset (a geo file) and the URL it is downloaded from. */
class AssetUrlItem(var remarks: String, var url: String)
