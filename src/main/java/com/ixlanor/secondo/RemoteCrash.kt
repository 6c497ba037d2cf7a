/*
 * Defines an unchecked exception whose only state is the message it passes to RuntimeException.
 */
package com.ixlanor.secondo

public class RemoteCrash(msg: String) : RuntimeException(msg)
