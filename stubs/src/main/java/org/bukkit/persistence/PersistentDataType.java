// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.persistence;

/** The type a value is stored under; BYTE is the one the plug-in uses. */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class, Byte.class);

    private final Class<P> primitiveType;
    private final Class<C> complexType;

    private PersistentDataType(Class<P> primitiveType, Class<C> complexType) {
        this.primitiveType = primitiveType;
        this.complexType = complexType;
    }

    public Class<C> getComplexType() { return complexType; }
}
