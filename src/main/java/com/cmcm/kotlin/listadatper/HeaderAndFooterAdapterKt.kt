package com.cmcm.kotlin.listadatper
