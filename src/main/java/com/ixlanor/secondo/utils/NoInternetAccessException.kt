/*
 * Exception with a fixed message asking the user to check connectivity.
 */
package com.ixlanor.secondo.utils

class NoInternetAccessException : Exception("No internet access. Please make sure you have internet access")
