package com.app.kotlin.message
