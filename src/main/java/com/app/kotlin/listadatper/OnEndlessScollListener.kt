package com.app.kotlin.listadatper
