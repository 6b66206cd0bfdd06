// Stand-in for Minecraft's RegistryByteBuf; payloads are handed over without a buffer here.
package net.minecraft;

public final class class_9129 {
}
