/*
 * Lookup contract for a class's members: constructors, supertypes and type aliases by class name,
 * plus the sets of function, property and nested class names.
 */
package app.descriptor;

import app.names.ClassName;
import app.symbols.ClassConstructors;
import app.symbols.TypeAliases;

import java.util.Collection;
import java.util.Set;

public interface ClassDescriptorSource {
    ClassConstructors getConstructors(ClassName name);

    Collection getSupertypes(ClassName name);

    TypeAliases getTypeAliases(ClassName name);

    Set getFunctionNames();

    Set getPropertyNames();

    Set getNestedClassNames();
}
