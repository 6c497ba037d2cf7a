package com.ixlanor.watch.strings

/**
 * Marks a [Key] as used by one watch platform. [name] is the platform's own name for the key when
 * it differs from the constant's name, else null.
 */
public sealed class KeyOption(public val name: String?) {
    public class UsedByPascal(name: String? = null) : KeyOption(name)
    public class UsedByBeans(name: String? = null) : KeyOption(name)
}
