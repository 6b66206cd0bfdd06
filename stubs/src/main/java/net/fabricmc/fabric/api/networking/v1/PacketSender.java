// Stand-in for Fabric API's PacketSender (the real library is not available here).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
