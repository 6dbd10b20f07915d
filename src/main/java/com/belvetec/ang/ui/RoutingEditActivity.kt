package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity

class RoutingEditActivity : AppCompatActivity()
