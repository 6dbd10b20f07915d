/*
 * A subscription's label and URL, both mutable, with no checks.
 */
package com.belvetec.ang.dto

class SubscriptionItem(var remarks: String, var url: String)
