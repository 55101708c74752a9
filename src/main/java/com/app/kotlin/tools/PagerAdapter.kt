package com.app.kotlin.tools
