package com.lanlazo.renbedex.core

/** The licence was refused. */
class LicenseException(message: String?) : Exception(message)
