package com.zallador.talsec.security

data class NamedStrings(val name: String, val value: Array<String>?)
