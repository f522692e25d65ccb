/*
 * Stand-in for the doclet API of JDK 8's javadoc, which left the JDK in version 13: only the
 * members this project calls. com.sun.tools.javadoc.Main hands on to the JDK's own javadoc tool.
 */
package com.sun.javadoc;

public interface FieldDoc extends Doc{
}
