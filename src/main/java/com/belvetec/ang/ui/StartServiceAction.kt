/*
 * Only keeps the Context it is built with; it declares no behaviour of its own.
 */
package com.belvetec.ang.ui

import android.content.Context

class StartServiceAction(val context: Context)
