// Stand-in for the host engine's SDK, which cannot be had: the library names it as a type only.
package com.hp.oo.sdk.content.plugin;

public class SerializableSessionObject extends SessionObject<java.io.Serializable> {
}
