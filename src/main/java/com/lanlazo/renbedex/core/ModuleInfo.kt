package com.lanlazo.renbedex.core

/** A module's name and version. */
interface ModuleInfo {
    val name: String
    val version: String
}
